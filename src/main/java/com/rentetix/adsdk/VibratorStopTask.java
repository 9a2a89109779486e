/*
 * Ends a vibration and clears the shared AdWebView.busy flag, which is cleared even when no
 * vibrator was given.
 */
package com.rentetix.adsdk;

import android.os.Vibrator;

final class VibratorStopTask implements Runnable {
	private final Vibrator vibrator;
	
	VibratorStopTask(AdContainer ct, Vibrator v) {
		vibrator = v;
	}
	@Override
	public final void run() {
		if (vibrator != null) vibrator.cancel();
		AdWebView.busy = false;
	}
}
