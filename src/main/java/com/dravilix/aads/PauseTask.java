package com.dravilix.aads;

/**
 * Pauses playback and reports state 2.
 */
final class PauseTask implements Runnable {

	private StateNotifier notifier;

	PauseTask(StateNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void run() {
		if (notifier.controller.videoView != null) {
			notifier.controller.videoView.pausePlayback();
			notifier.notifyState(2);
		}
	}
}
