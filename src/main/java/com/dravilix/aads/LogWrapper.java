/*
 * Exposes four logging methods to page JavaScript through @JavascriptInterface. Each passes the
 * message to the matching Logger level, so output appears only while Logger's debug flag is on.
 */
package com.dravilix.aads;

import android.webkit.JavascriptInterface;

final class LogWrapper {
	@JavascriptInterface
	public final void logDebug(String message) {
		Logger.debug(message);
	}

	@JavascriptInterface
	public final void logInfo(String message) {
		Logger.info(message);
	}

	@JavascriptInterface
	public final void logWarn(String message) {
		Logger.warn(message);
	}

	@JavascriptInterface
	public final void logError(String message) {
		Logger.error(message);
	}
}
