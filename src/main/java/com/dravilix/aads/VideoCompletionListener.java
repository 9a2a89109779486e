/*
 * On playback completion, sets the player's state to 5 and stops its progress timer. It then
 * forwards the event, with the player's own mediaPlayer, to any completionListener set on it.
 */
package com.dravilix.aads;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoSurfaceView player;

	VideoCompletionListener(VideoSurfaceView playerInstance) {
		this.player = playerInstance;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.player.state = 5;
		this.player.cancelProgressTimer();
		if (this.player.completionListener != null) {
			this.player.completionListener.onCompletion(this.player.mediaPlayer);
		}
	}
}
