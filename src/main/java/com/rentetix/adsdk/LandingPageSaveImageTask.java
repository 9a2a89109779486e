package com.rentetix.adsdk;

import android.app.Activity;

/** Saves an image for the landing page, then tells the page. */
final class LandingPageSaveImageTask implements Runnable {
	final PageFeatures pageHolder;
	private final String imageUrl;

	LandingPageSaveImageTask(PageFeatures pageHolder, String imageUrl) {
		this.pageHolder = pageHolder;
		this.imageUrl = imageUrl;
	}

	public final void run() {
		AdFileUtils.saveImageToAlbum(imageUrl, (Activity) pageHolder.page.webView.getContext());
		pageHolder.page.webView.post(new AlbumSaveNotifier(this));
	}
}
