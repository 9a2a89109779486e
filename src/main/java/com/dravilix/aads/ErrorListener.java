package com.dravilix.aads;

import android.media.MediaPlayer;

/**
 * Reports state 4. Returning false lets MediaPlayer also call the completion listener.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {

	private AudioController controller;

	ErrorListener(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		if (controller.stateNotifier != null) {
			controller.stateNotifier.notifyState(4);
		}
		return false;
	}
}
