package stanley.bx.screen.preview;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectListener 
	implements AdapterView.OnItemClickListener{
	final PreviewPanel panel;

	GalleryItemSelectListener(PreviewPanel p) {
		panel = p;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Tapping an image in the open gallery closes it and moves previewStrip to the same index.
		if (panel.fullGallery.getVisibility() == View.VISIBLE) {
			panel.fullGallery.setVisibility(View.GONE);
			panel.previewStrip.setSelection(i);
		}
	}
}
