package com.dravilix.aads;

/**
 * Takes the download percent of the source a video view plays.
 */
final class CacheCallback {

	private final VideoSurfaceView videoView;

	CacheCallback(VideoSurfaceView videoView) {
		this.videoView = videoView;
	}

	final void onProgress(int percent) {
		videoView.progress = percent;
	}
}
