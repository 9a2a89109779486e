/*
 * When the media is prepared, sets the player's state to 2. It copies the video's size into
 * frameWidth and frameHeight only if both are zero or less, so a size already set is kept. It then
 * forwards the event to any preparedListener.
 */
package com.dravilix.aads;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private VideoSurfaceView player;

	VideoPreparedListener(VideoSurfaceView playerInstance) {
		this.player = playerInstance;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.player.state = 2;
		int vWidth = mp.getVideoWidth();
		int vHeight = mp.getVideoHeight();
		if (this.player.frameWidth <= 0 && this.player.frameHeight <= 0) {
			this.player.frameWidth = vWidth;
			this.player.frameHeight = vHeight;
		}
		if (this.player.preparedListener != null) {
			this.player.preparedListener.onPrepared(this.player.mediaPlayer);
		}
	}
}
