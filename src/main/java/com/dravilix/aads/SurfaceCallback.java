package com.dravilix.aads;

import android.view.SurfaceHolder;

/**
 * Reattaches the player to a recreated surface. The other surface events are ignored.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {

	private VideoSurfaceView videoView;

	SurfaceCallback(VideoSurfaceView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (videoView.mediaPlayer != null) {
			videoView.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}
}
