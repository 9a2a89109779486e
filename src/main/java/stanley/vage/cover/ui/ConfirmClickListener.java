package stanley.vage.cover.ui;

import android.content.Context;
import android.view.View;

import stanley.vage.cover.OverlayAd;
import stanley.vage.cover.ads.AdStarter;
import stanley.vage.cover.util.DeviceUtils;

/**
 * Click handler for the action button; handles the ad, dismisses the
 * overlay view, stores the ad state and starts a new fetch.
 */
class ConfirmClickListener implements View.OnClickListener {
	
	final CoverOverlay overlay;
	final Context context;
	final int mode;
	
	/**
	 * Binds the callback to a new instance of the UI controller.
	 * @param overlay the overlay bind
	 * @param context the current context
	 * @param mode primary (0) vs secondary
	 */
	ConfirmClickListener(CoverOverlay overlay, Context context, int mode) {
		this.overlay = overlay;
		this.context = context;
		this.mode = mode;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the shared ad, which may belong to a later getInstance call than the one that
		// built this button.
		DeviceUtils.processAdClick(context, CoverOverlay.currentAd);
		OverlayAd.getInstance(context).dismissView(mode);
		// The ad is handled first, and the changed delay is set before saving so the stored ad
		// keeps the value 2.
		CoverOverlay.currentAd.showDelay = 2;
		DeviceUtils.saveAd(overlay.context, CoverOverlay.currentAd);
		// A new fetch starts only after the ad has been saved.
		new AdStarter().startFetch(overlay.context);
	}
}
