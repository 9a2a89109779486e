package com.dornetor.ad.banner.listener;

/**
 * Outcome of one report sent to the ad server: result is true on an HTTP 2xx reply, and message
 * then holds the reply body (null on failure).
 */
public interface ResultListener {

	public abstract void onResult(boolean result, String message);

}
