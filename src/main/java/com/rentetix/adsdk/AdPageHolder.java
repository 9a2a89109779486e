package com.rentetix.adsdk;

/** Saves an image for the landing page, then tells the page. */
final class AdPageHolder implements Runnable {
	final PageFeatures pageHolder;
	private final String imageUrl;

	AdPageHolder(PageFeatures pageHolder, String imageUrl) {
		this.pageHolder = pageHolder;
		this.imageUrl = imageUrl;
	}

	public final void run() {
		AdFileUtils.saveImageToAlbum(imageUrl, pageHolder.page.getOwnerActivity());
		pageHolder.page.webView.post(new AlbumSaveNotifier(this));
	}
}
