/*
 * Opens the panel's full-screen gallery when an item of its preview strip is tapped, so the same
 * position shows enlarged above the content.
 */
package stanley.bx.screen.preview;

import android.view.View;
import android.widget.AdapterView;

class StripItemClickListener 
	implements AdapterView.OnItemClickListener{
	final PreviewPanel panel;

	StripItemClickListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// This opens the overlay at the tapped index.
		panel.fullGallery.setVisibility(View.VISIBLE);
		panel.fullGallery.setSelection(position);
	}

}
