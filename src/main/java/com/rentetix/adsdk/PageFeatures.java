package com.rentetix.adsdk;

import android.webkit.JavascriptInterface;

/** The device features the landing page calls. */
final class PageFeatures {
	final AdWebPage page;

	PageFeatures(AdWebPage page) {
		this.page = page;
	}

	@JavascriptInterface
	public void saveImage(String url) {
		new Thread(new LandingPageSaveImageTask(this, url)).start();
	}
}
