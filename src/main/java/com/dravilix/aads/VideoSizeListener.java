/*
 * Size-change listener for a VideoSurfaceView that ignores every change and keeps no reference to
 * the player it is given.
 */
package com.dravilix.aads;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	VideoSizeListener(VideoSurfaceView videoSurfaceView) {
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}
}
