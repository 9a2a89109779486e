package stanley.vage.cover.ui;

import android.view.View;

/**
 * Forwards clicks on the ad view to the overlay's click listener, if set.
 */
class ForwardClickListener implements View.OnClickListener {
	final CoverOverlay overlay;
	
	/**
	 * Binds the callback to a new instance of the UI controller.
	 * @param overlay the layout bind
	 */
	ForwardClickListener(CoverOverlay overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing until a listener has been set on the overlay.
		if(overlay.clickListener!=null)
		{
			overlay.clickListener.onClick(v);
		}
	}
}
