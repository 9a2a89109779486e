package com.rentetix.adsdk;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

/** The device features the banner's page calls. */
final class AdWebViewHolder {
	final AdWebView webView;

	AdWebViewHolder(AdWebView webView) {
		this.webView = webView;
	}

	/** The page grows to its parent's size until it asks to restore. */
	@JavascriptInterface
	public void expand() {
		webView.post(new Runnable() {
			public void run() {
				AdWebView.setRestoreStartTime(webView, System.currentTimeMillis());
				webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}

	@JavascriptInterface
	public void restore() {
		AdWebView.getAdInfo(webView).restoring = true;
		AdWebView.getMessageHandler(webView).sendEmptyMessage(3);
	}

	@JavascriptInterface
	public void saveImage(String url) {
		new Thread(new SaveImageTask(this, url)).start();
	}

	@JavascriptInterface
	public void playVideo(final String url) {
		webView.post(new Runnable() {
			public void run() {
				Dialog dialog = new Dialog(webView.getContext());
				AdWebView.busy = true;
				AdWebView.setVideo(webView, dialog);
				AdWebView.playVideo(dialog, url, null, new VideoCompletionListener(AdWebViewHolder.this));
			}
		});
	}

	@JavascriptInterface
	public void playSound(String url) {
		AdWebView.playSound(webView, url);
	}

	@JavascriptInterface
	public void startAudio() {
		AdWebView.startAudio(webView);
	}

	@JavascriptInterface
	public void stopAudio() {
		AdWebView.stopAudio(webView);
	}
}
