package com.dravilix.aads;

/**
 * Switches between fullscreen and cancel-fullscreen. Repeating the current mode does nothing.
 */
final class ShowTypeTask implements Runnable {

	private StateNotifier notifier;
	private boolean fullscreen;

	ShowTypeTask(StateNotifier notifier, boolean fullscreen) {
		this.notifier = notifier;
		this.fullscreen = fullscreen;
	}

	@Override
	public final void run() {
		try {
			if (fullscreen) {
				if (notifier.controller.showType == ShowListener.SHOW_TYPE_FULLSCREEN) {
					return;
				}
				notifier.controller.showType = ShowListener.SHOW_TYPE_FULLSCREEN;
			} else {
				if (notifier.controller.showType == ShowListener.SHOW_TYPE_CANCELFULLSCREEN) {
					return;
				}
				notifier.controller.showType = ShowListener.SHOW_TYPE_CANCELFULLSCREEN;
			}
			// The mode is stored even when nobody is told, so the PreparedListener reports it
			// later.
			if (notifier.controller.videoView != null
					&& notifier.controller.videoView.isPlaybackReady()
					&& notifier.controller.showListener != null) {
				notifier.controller.showListener.onShow(notifier.controller.showType);
			}
		} catch (Throwable e) {
		}
	}
}
