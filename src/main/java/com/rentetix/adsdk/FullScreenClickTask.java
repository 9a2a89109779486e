package com.rentetix.adsdk;

/** Hits the click charge URL (once per ad) and the click beacons of an ad. */
final class FullScreenClickTask implements Runnable {
	private final FullScreenAd ad;

	FullScreenClickTask(FullScreenAd ad) {
		this.ad = ad;
	}

	public final void run() {
		if (!ad.isCharged && ad.clickChargeURL != null) {
			AdConfig.get(ad.clickChargeURL);
			ad.isCharged = true;
		}
		if (!ad.isClicked) {
			for (Object url : ad.beaconUrlList) {
				AdConfig.get((String) url);
			}
			ad.isClicked = true;
		}
	}
}
