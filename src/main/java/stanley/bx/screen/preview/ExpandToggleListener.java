package stanley.bx.screen.preview;

import android.view.View;

import stanley.bx.screen.util.BitmapLoader;

class ExpandToggleListener implements View.OnClickListener {
	final PreviewPanel panel;

	ExpandToggleListener(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Expanding lifts the max-line limit. Collapsing goes back to 5 lines and drawable 1,
		// matching the constructor.
		if (panel.isTextCollapsed) {
			panel.descriptionView.setMaxLines(Integer.MAX_VALUE);
			panel.expandButton.setImageDrawable(BitmapLoader.getDrawable(panel.context, 13));
			panel.isTextCollapsed = false;
		} else {
			panel.descriptionView.setMaxLines(5);					
			panel.expandButton.setImageDrawable(BitmapLoader.getDrawable(panel.context, 1));
			panel.isTextCollapsed = true;					
		}
	}

}
