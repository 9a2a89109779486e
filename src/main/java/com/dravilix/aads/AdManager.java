package com.dravilix.aads;

/**
 * The SDK's switches for the host.
 */
public final class AdManager {

	private static boolean inAppBrowser = true;

	private AdManager() {
	}

	/**
	 * Logging under the SDK's tag; off by default.
	 */
	public static void setDebug(boolean enabled) {
		Logger.debugEnabled = enabled;
	}

	/**
	 * Whether click-through pages that no outside app takes open in the SDK's own browser (the
	 * default) or are handed to the system.
	 */
	public static void setInAppBrowser(boolean enabled) {
		inAppBrowser = enabled;
	}

	static boolean useInAppBrowser() {
		return inAppBrowser;
	}
}
