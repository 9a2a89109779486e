package com.dravilix.aads;

/**
 * Releases the player. No state is reported.
 */
final class StopTask implements Runnable {

	private StateNotifier notifier;

	StopTask(StateNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void run() {
		if (notifier.controller.videoView != null) {
			notifier.controller.videoView.releasePlayer();
		}
	}
}
