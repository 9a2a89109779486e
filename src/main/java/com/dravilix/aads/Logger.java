/*
 * Static logging front for the package: every level writes to Android's Log under one tag from
 * I_2.I(1042). Null or empty messages are dropped, and so is everything while debugEnabled is
 * false.
 */
package com.dravilix.aads;

import I.I_2;

import android.util.Log;

final class Logger {
	/**
	 * Starts false, so all logging stays off until something sets it.
	 */
	static boolean debugEnabled = false;

	private Logger() {
	}

	protected static final void debug(String msg) {
		if (msg != null && msg.length() != 0 && debugEnabled) {
			Log.d(I_2.I(1042), msg);
		}
	}

	protected static final void info(String msg) {
		if (msg != null && msg.length() != 0 && debugEnabled) {
			Log.i(I_2.I(1042), msg);
		}
	}

	protected static final void warn(String msg) {
		if (msg != null && msg.length() != 0 && debugEnabled) {
			Log.w(I_2.I(1042), msg);
		}
	}

	protected static final void error(String msg) {
		if (msg != null && msg.length() != 0 && debugEnabled) {
			Log.e(I_2.I(1042), msg);
		}
	}
}
