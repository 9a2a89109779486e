package com.dravilix.aads;

import strings.StringPool;

/**
 * Sends the recorder's peak amplitude to the listeners every 500 ms until running is cleared.
 */
final class AmplitudeMonitor extends Thread {

	volatile boolean running = true;
	private AudioController controller;
	private String tag;

	AmplitudeMonitor(AudioController controller, String message) {
		this.controller = controller;
		this.tag = message;
	}

	@Override
	public final void run() {
		while (true) {
			if (!running)
				return;
			try {
				String amplitude = String.format(StringPool.get(913), tag,
						controller.recorder.getMaxAmplitude());
				AudioController.notifyListeners(controller, amplitude);
				sleep(500L);
			} catch (Throwable e) {
			}
		}
	}
}
