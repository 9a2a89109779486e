package stanley.vage.cover;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stanley.vage.cover.ads.AdBody;
import stanley.vage.cover.ui.CoverOverlay;
import stanley.vage.cover.ui.TouchHandler;
import stanley.vage.cover.util.DeviceUtils;

/**
 * Host entry of the overlay ad: shows an ad over the host Activity's content and takes it away
 * again.
 */
public class OverlayAd {

	private static OverlayAd instance = null;
	private Context context;

	public OverlayAd(Context context) {
		this.context = context;
	}

	public static OverlayAd getInstance(Context context) {
		if (instance == null)
			instance = new OverlayAd(context.getApplicationContext());
		return instance;
	}

	/**
	 * Shows the ad on the UI thread: mode 0 as the full-screen primary overlay, which passes taps
	 * on the ad to clickListener; any other mode as the secondary overlay, whose touches go to
	 * touchHandler when one is given. A null ad stands for the ad saved by the last click.
	 * Returns false when there is no ad to show.
	 */
	public boolean show(Activity activity, AdBody ad, int mode, View.OnClickListener clickListener,
			TouchHandler touchHandler) {
		if (ad == null) {
			ad = new AdBody();
			if (!ad.parse(DeviceUtils.getSavedAd(activity)))
				return false;
		}
		// the shown overlay leaves first, also when getInstance replaces it for another Activity
		dismissView(mode);
		CoverOverlay overlay = CoverOverlay.getInstance(activity, ad, mode);
		overlay.setItemLayout(mode == 0 ? 0 : 1);
		overlay.setClickListener(clickListener);
		if (touchHandler != null)
			overlay.setTouchHandler(touchHandler);
		overlay.startCountdown();
		FrameLayout.LayoutParams params = mode == 0
				? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
				: new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, params);
		return true;
	}

	public void dismissView(int mode) {
		CoverOverlay overlay = mode == 0 ? CoverOverlay.primaryInstance : CoverOverlay.secondaryInstance;
		if (overlay != null && overlay.getParent() != null)
			((ViewGroup) overlay.getParent()).removeView(overlay);
	}
}
