package com.dravilix.aads;

import android.content.Context;

/**
 * Opens pages in the in-app browser. The close listener is told when that browser closes.
 */
final class CallbackHolder {

	static AdCloseListener closeListener;

	final void open(Context context, String url) {
		new AdContainer(context, 0).loadUrl(url);
	}
}
