package com.dravilix.aads;

import android.media.MediaPlayer;

/**
 * Starts playback once the player is prepared, then reports state 1 and the current show type.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {

	private AudioController controller;

	PreparedListener(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		controller.videoView.setVideoSize(controller.width, controller.height);
		controller.videoView.startPlayback();
		if (controller.stateNotifier != null) {
			controller.stateNotifier.notifyState(1);
		}
		if (controller.showListener != null) {
			controller.showListener.onShow(controller.showType);
		}
	}
}
