/*
 * Stops the video view's playback when its dialog is dismissed, whichever listener or call closes
 * it, so the video does not keep playing after the dialog is gone.
 */
package com.rentetix.adsdk;

import android.content.DialogInterface;
import android.widget.VideoView;

final class VideoStopOnDismissListener implements DialogInterface.OnDismissListener {
	private final VideoView videoView;
	
	VideoStopOnDismissListener(AdContainer ct, VideoView v) {
		videoView = v;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (videoView != null) videoView.stopPlayback();
	}
}
