package com.dravilix.aads;

/**
 * Applies the setup on the handler thread. It creates the video view once, then either downloads
 * remote sources or plays the first one locally.
 */
final class AudioSetupTask implements Runnable {

	private AudioController controller;
	private int offsetX, offsetY, width, height;
	private String[] names;
	private int bufferPercent;
	private String message;

	AudioSetupTask(AudioController controller, int offsetX, int offsetY,
			int width, int height, String[] names, int bufferPercent,
			String message) {
		this.controller = controller;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		this.names = names;
		this.bufferPercent = bufferPercent;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			// The default 100 covers values above 100. For example, -5 becomes 0, 40 stays 40 and
			// 250 becomes 100.
			int percent = 100;
			controller.names = names;
			controller.offsetX = offsetX;
			controller.offsetY = offsetY;
			controller.width = width;
			controller.height = height;
			controller.prepared = true;
			controller.message = message;
			controller.stateNotifier = new StateNotifier(controller);
			if (controller.videoView == null) {
				controller.videoView = new VideoSurfaceView(controller.context);
				controller.videoView.setVideoSize(controller.width, controller.height);
				VideoSurfaceView videoView = controller.videoView;
				videoView.frameWidth = controller.width;
				videoView.frameHeight = controller.height;
				controller.videoView.preparedListener = controller.preparedListener;
				controller.videoView.completionListener = controller.completionListener;
				controller.videoView.errorListener = controller.errorListener;
			}
			// clamp the buffer percentage to 0..100
			if (bufferPercent < 0) {
				percent = 0;
			} else if (bufferPercent <= 100) {
				percent = bufferPercent;
			}
			// A positive percent marks sources as remote and starts caching every non-empty one.
			if (percent > 0) {
				controller.sourceIsLocal = false;
				for (int i = 0; i < names.length; i++) {
					String source = names[i];
					if (source != null && source.length() != 0) {
						MediaCache.download(controller.context, source, percent,
								controller.bufferCallback);
					}
				}
			} else {
				// A percent of 0 plays names[0] directly without downloading it.
				controller.currentIndex = 0;
				String source = names[controller.currentIndex];
				if (source != null && source.length() != 0
						&& controller.bufferCallback != null) {
					controller.bufferCallback.onDownloadReachBuffer(source);
				}
			}
		} catch (Throwable e) {
		}
	}
}
