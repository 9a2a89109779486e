/*
 * When playback ends, releases the video and clears the shared AdWebView.busy flag. It then
 * notifies the page, skipping the JavaScript call if the holder's view is null.
 */
package com.rentetix.adsdk;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private AdWebViewHolder holder;
	
	VideoCompletionListener(AdWebViewHolder holder)	{
		this.holder = holder;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		AdWebView.releaseVideo(holder.webView);
		AdWebView.busy = false;
		if (holder.webView != null) {
			holder.webView
					.loadUrl("javascript:adwoDoPlayVideoComplete();");
		}
		
	}

}
