package stanley.bx.screen.preview;

import android.view.View;
import android.widget.AdapterView;

class StripItemClickListener 
	implements AdapterView.OnItemClickListener{
	final PreviewPanel panel;

	StripItemClickListener(PreviewPanel p) {
		panel = p;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// This opens the overlay at the tapped index.
		panel.fullGallery.setVisibility(View.VISIBLE);
		panel.fullGallery.setSelection(i);
	}

}
