/*
 * Callbacks the banner uses to report a failed or displayed ad.
 */
package com.dornetor.ad.banner;

public interface RecevieAdListener {
	
	public abstract void onFailedToRecevieAd(final AdBanner adBanner);
	
	public abstract void onSucessedRecevieAd(final AdBanner adBanner);

}
