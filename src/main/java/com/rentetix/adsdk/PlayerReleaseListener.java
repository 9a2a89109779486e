/*
 * Stops and releases a player once it finishes, so that player cannot be used again; the
 * SoundPlayer argument is not kept.
 */
package com.rentetix.adsdk;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
	PlayerReleaseListener(SoundPlayer player) {
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
	        mp.release();
		}
	}
}
