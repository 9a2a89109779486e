package com.dravilix.aads;

import strings.StringPool;

/**
 * Formats playback states with the source index and sends them to the listeners.
 */
final class StateNotifier {

	final AudioController controller;

	StateNotifier(AudioController controller) {
		this.controller = controller;
	}

	final void notifyState(int state) {
		// Nothing is sent until a message has been set by the setup task.
		if (controller.message != null) {
			String message = StringPool.get(170) + controller.message + StringPool.get(182) + controller.currentIndex + StringPool.get(25) + state + StringPool.get(184);
			AudioController.notifyListeners(controller, message);
		}
	}
}
