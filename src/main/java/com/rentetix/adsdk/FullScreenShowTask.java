package com.rentetix.adsdk;

/** Hits the show charge URL and the show beacons of an ad. */
final class FullScreenShowTask implements Runnable {
	private final FullScreenAd ad;

	FullScreenShowTask(FullScreenAd ad) {
		this.ad = ad;
	}

	public final void run() {
		if (ad.showChargeURL != null) {
			AdConfig.get(ad.showChargeURL);
		}
		for (Object url : ad.showBeaconList) {
			AdConfig.get((String) url);
		}
	}
}
