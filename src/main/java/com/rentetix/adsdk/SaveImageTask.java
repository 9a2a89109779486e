/*
 * Saves the image at imageUrl to the album, which requires the view's context to be an Activity.
 * It then posts SaveImageCompleteNotifier so the page's callback runs on the view's thread.
 */
package com.rentetix.adsdk;

import android.app.Activity;

final class SaveImageTask implements Runnable {
	
	final AdWebViewHolder holder;
	private final String imageUrl;
	
	SaveImageTask(AdWebViewHolder holder, String imageURL) {
		this.holder = holder;
		this.imageUrl = imageURL;
	}

	public final void run() {

		AdFileUtils.saveImageToAlbum(imageUrl,(Activity)holder.webView.getContext());
		try {
			holder.webView.post(new SaveImageCompleteNotifier(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
