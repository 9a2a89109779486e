package com.rentetix.adsdk;

import android.media.MediaPlayer;

/** Plays one sound URL; the player is released when it completes. */
final class SoundPlayer implements MediaPlayer.OnPreparedListener {
	final MediaPlayer player = new MediaPlayer();

	SoundPlayer(String url) {
		try {
			player.setDataSource(url);
			player.setOnCompletionListener(new PlayerReleaseListener(this));
			player.setOnPreparedListener(this);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
