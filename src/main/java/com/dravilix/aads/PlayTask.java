package com.dravilix.aads;

/**
 * Resumes playback and reports state 1.
 */
final class PlayTask implements Runnable {

	private StateNotifier notifier;

	PlayTask(StateNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void run() {
		if (notifier.controller.videoView != null) {
			notifier.controller.videoView.startPlayback();
			notifier.notifyState(1);
		}
	}
}
