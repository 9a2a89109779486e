package com.dravilix.aads;

import android.media.MediaPlayer;

/**
 * Reports state 3 when playback finishes.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {

	private AudioController controller;

	CompletionListener(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		if (controller.stateNotifier != null) {
			controller.stateNotifier.notifyState(3);
		}
	}
}
