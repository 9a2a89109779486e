/*
 * On a media error, logs what and extra, sets the player's state to -1, stops the progress timer
 * and forwards the error to any errorListener. It returns true whatever that listener returns, so
 * MediaPlayer treats the error as handled and skips its completion callback.
 */
package com.dravilix.aads;

import I.I_2;

import android.media.MediaPlayer;
import android.util.Log;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoSurfaceView player;

	VideoErrorListener(VideoSurfaceView playerInstance) {
		this.player = playerInstance;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(I_2.I(7), I_2.I(17) + what + I_2.I(25) + extra);
		this.player.state = -1;
		this.player.cancelProgressTimer();
		return (this.player.errorListener != null
				&& this.player.errorListener.onError(this.player.mediaPlayer, what, extra)) || true;
	}
}
