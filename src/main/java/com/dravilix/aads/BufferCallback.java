package com.dravilix.aads;

/**
 * Plays a source once enough of it is there: the first one ready while none is chosen, or the
 * chosen one.
 */
final class BufferCallback {

	private final AudioController controller;

	BufferCallback(AudioController controller) {
		this.controller = controller;
	}

	final void onDownloadReachBuffer(String source) {
		String[] names = controller.names;
		for (int i = 0; names != null && i < names.length; i++) {
			if (source.equals(names[i])) {
				if (controller.currentIndex < 0 || controller.currentIndex == i) {
					controller.handler.post(new SourceSelectTask(controller.stateNotifier, i));
				}
				return;
			}
		}
	}
}
