package stanley.vage.cover.ui;

import android.content.Context;
import android.view.View;

import stanley.vage.cover.OverlayAd;

/**
 * Click handler for the close icon; dismisses the overlay view.
 */
class RemoveClickListener implements View.OnClickListener {
	
	final CoverOverlay overlay;
	final Context context;
	/**
	 * Mode of the overlay, 0 for primary, passed on to dismissView.
	 */
	final int mode;
	
	/**
	 * Binds the callback to a new instance of the UI controller.
	 * @param overlay the overlay bind
	 * @param context the current context
	 * @param mode primary (0) vs secondary
	 */
	RemoveClickListener(CoverOverlay overlay, Context context, int mode) {
		this.overlay = overlay;
		this.context = context;
		this.mode = mode;
	}
	
	@Override
	public void onClick(View v) {
		OverlayAd.getInstance(context).dismissView(mode);
	}
}
