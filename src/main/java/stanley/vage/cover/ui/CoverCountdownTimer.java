/*
 * Swaps the overlay's close icon back to drawable 18 when the countdown ends. Ticks do nothing, so
 * only the finish reads the overlay's shared closeIcon and context fields.
 */
package stanley.vage.cover.ui;

import android.os.CountDownTimer;

import stanley.vage.cover.util.BitmapUtil;

/** Restores the close icon once the ad's delay has elapsed */
	class CoverCountdownTimer extends CountDownTimer {
		final CoverOverlay overlay;
		
		CoverCountdownTimer(CoverOverlay overlay, long durationMillis, long intervalMillis) {
			super(durationMillis, intervalMillis);
			this.overlay = overlay;
		}
		
		@Override
		public void onFinish() {
			// Undoes the drawable 19 that startCountdown set, returning the icon to the image the
			// constructor gave it.
			overlay.closeIcon.setImageDrawable(BitmapUtil.getDrawable(overlay.context, 18));
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
