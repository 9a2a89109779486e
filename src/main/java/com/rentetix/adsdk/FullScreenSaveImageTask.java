/*
 * Saves an image URL to the album on whatever thread runs it. It then posts SaveImageCompleteTask
 * to the owner's webView, so the page is told on that view's thread.
 */
package com.rentetix.adsdk;

import android.app.Activity;

final class FullScreenSaveImageTask implements Runnable {
	final AdContainer owner;
	private final String imageUrl;
	
	FullScreenSaveImageTask(AdContainer owner, String url) {
		this.owner = owner;
		this.imageUrl = url;
	}
	@Override
	public final void run() {
		AdFileUtils.saveImageToAlbum(imageUrl, (Activity) AdDisplayer.context);
		try {
			owner.displayer.webView.post(new SaveImageCompleteTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
