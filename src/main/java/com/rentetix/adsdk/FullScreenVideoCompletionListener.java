/*
 * When playback ends, closes the video dialog if one was given and calls the page's
 * adwoDoPlayVideoComplete function.
 */
package com.rentetix.adsdk;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.webkit.WebView;

final class FullScreenVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final Dialog dialog;
	private final WebView webView;

	FullScreenVideoCompletionListener(AdContainer ct, Dialog d, WebView w) {
		dialog = d;
		webView = w;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (dialog != null) dialog.dismiss();
		// The dialog is closed before this, so a failing loadUrl is only printed and does not keep
		// it open.
		try {
			webView.loadUrl("javascript:adwoDoPlayVideoComplete();");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
