package com.rentetix.adsdk;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
	PlayerReleaseListener(SoundPlayer player) {
	}

	@Override
	public final void onCompletion(MediaPlayer mp2) {
		if (mp2 != null) {
			mp2.stop();
	        mp2.release();
		}
	}
}
