/*
 * Closes the video dialog when playback fails, if a dialog was given.
 */
package com.rentetix.adsdk;

import android.app.Dialog;
import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final Dialog dialog;

	VideoErrorListener(AdContainer ct, Dialog d) {
		dialog = d;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (dialog != null) dialog.dismiss();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call its
		// completion listener.
		return true;
	}
}
