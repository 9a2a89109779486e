/*
 * Closes the full-screen gallery when one of its items is tapped while it is showing, and moves
 * the preview strip to the same position.
 */
package stanley.bx.screen.preview;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectListener 
	implements AdapterView.OnItemClickListener{
	final PreviewPanel panel;

	GalleryItemSelectListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (panel.fullGallery.getVisibility() == View.VISIBLE) {
			panel.fullGallery.setVisibility(View.GONE);
			panel.previewStrip.setSelection(position);
		}
	}
}
