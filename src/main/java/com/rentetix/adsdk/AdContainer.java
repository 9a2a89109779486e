package com.rentetix.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.JavascriptInterface;

/** The device features the full-screen ad's page calls. */
final class AdContainer {
	final AdDisplayer displayer;

	AdContainer(AdDisplayer displayer) {
		this.displayer = displayer;
	}

	@JavascriptInterface
	public void close() {
		displayer.handler.sendEmptyMessage(4);
	}

	@JavascriptInterface
	public void saveImage(String url) {
		new Thread(new FullScreenSaveImageTask(this, url)).start();
	}

	@JavascriptInterface
	public void playVideo(final String url) {
		displayer.handler.post(new Runnable() {
			public void run() {
				Dialog dialog = new Dialog(AdDisplayer.context);
				AdWebView.setVideo(displayer.webView, dialog);
				AdWebView.playVideo(dialog, url, AdContainer.this, new FullScreenVideoCompletionListener(AdContainer.this, dialog, displayer.webView));
			}
		});
	}

	@JavascriptInterface
	public void vibrate(long ms) {
		Vibrator vibrator = (Vibrator) AdDisplayer.context.getSystemService(Context.VIBRATOR_SERVICE);
		AdWebView.busy = true;
		vibrator.vibrate(ms);
		displayer.handler.postDelayed(new VibratorStopTask(this, vibrator), ms);
	}

	@JavascriptInterface
	public void playSound(String url) {
		AdWebView.playSound(displayer.webView, url);
	}

	@JavascriptInterface
	public void startAudio() {
		AdWebView.startAudio(displayer.webView);
	}

	@JavascriptInterface
	public void stopAudio() {
		AdWebView.stopAudio(displayer.webView);
	}
}
