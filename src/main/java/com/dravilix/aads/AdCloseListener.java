package com.dravilix.aads;

/**
 * Passes a close request on to the AdView it wraps.
 */
class AdCloseListener {

	final AdView adView;

	AdCloseListener(AdView adView) {
		this.adView = adView;
	}

	public void onClose() {
		AdView.handleClose(this.adView);
	}
}
