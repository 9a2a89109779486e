package com.dravilix.aads;

/**
 * Callback with a value and progress keyed by string.
 */
interface ValueCallback {

	public void onReceiveValue(Object newValue);

	public void progress(String key);
}
