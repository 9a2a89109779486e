/*
 * Buffering listener for a VideoSurfaceView that ignores every update; the player it stores is
 * never read.
 */
package com.dravilix.aads;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private VideoSurfaceView player;

	BufferingListener(VideoSurfaceView playerInstance) {
		this.player = playerInstance;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Does nothing with the buffering percentage.
	}
}
