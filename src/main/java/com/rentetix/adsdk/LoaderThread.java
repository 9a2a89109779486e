package com.rentetix.adsdk;

/** Fetches the banner's ad reply, then asks its handler to show it (message 5) or ends the load (message 1). */
final class LoaderThread extends Thread {
	private final AdMessageHandler handler;
	private final String url;

	LoaderThread(AdMessageHandler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	public final void run() {
		FullScreenAd ad = AdConfig.requestAd(url);
		if (ad == null || ad.err != null) {
			handler.sendEmptyMessage(1);
			return;
		}
		AdWebView.setAd(handler.owner, ad);
		handler.sendEmptyMessage(5);
	}
}
