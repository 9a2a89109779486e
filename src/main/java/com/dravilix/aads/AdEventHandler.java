package com.dravilix.aads;

/**
 * The host's receiver of ad events, set with {@link AdView#setEventHandler(AdEventHandler)}. It is
 * called on the main thread.
 */
public interface AdEventHandler {

	public void onEvent(String message);
}
