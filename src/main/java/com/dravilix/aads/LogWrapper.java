package com.dravilix.aads;

/**
 * Instance methods that forward to Logger, so the same rules apply.
 */
final class LogWrapper {
	public final void logDebug(String message) {
		Logger.debug(message);
	}

	public final void logInfo(String message) {
		Logger.info(message);
	}

	public final void logWarn(String message) {
		Logger.warn(message);
	}

	public final void logError(String message) {
		Logger.error(message);
	}
}
