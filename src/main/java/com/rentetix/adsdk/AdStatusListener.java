package com.rentetix.adsdk;

/** Listener of the banner view's state. */
public interface AdStatusListener {
	/** The banner has left its expanded state and requests ads again. */
	void onAdResumeRequesting();
}
