package com.dravilix.aads;

/**
 * Holds one CallbackHolder that is created when the class loads.
 */
final class SharedInstanceHolder {

	private static CallbackHolder instance = new CallbackHolder();

	private SharedInstanceHolder() {
	}

	static final CallbackHolder getInstance() {
		return instance;
	}
}
