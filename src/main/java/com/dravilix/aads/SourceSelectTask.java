package com.dravilix.aads;

/**
 * Resumes the player if it is ready, otherwise loads a source. Local sources always reload the
 * current index, and remote ones switch to the given index.
 */
final class SourceSelectTask implements Runnable {

	private StateNotifier notifier;
	private int index;

	SourceSelectTask(StateNotifier notifier, int index) {
		this.notifier = notifier;
		this.index = index;
	}

	@Override
	public final void run() {
		try {
			if (notifier.controller.videoView != null) {
				if (notifier.controller.videoView.isPlaybackReady()) {
					notifier.controller.videoView.startPlayback();
					notifier.notifyState(1);
				} else {
					if (notifier.controller.sourceIsLocal) {
						notifier.controller.videoView.setDataSource(notifier.controller.names[notifier.controller.currentIndex],
								notifier.controller.sourceIsLocal);
					} else {
						notifier.controller.currentIndex = index;
						String dataSource = MediaCache.resolve(notifier.controller.context,
								notifier.controller.names[index]);
						notifier.controller.videoView.setDataSource(dataSource,
										notifier.controller.sourceIsLocal);
					}
				}
			}
		} catch (Throwable e) {
		}
	}
}
