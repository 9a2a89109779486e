package com.dravilix.aads;

/**
 * Receives the formatted status and amplitude strings.
 */
interface CallbackListener {

	public void onCallback(String message);
}
