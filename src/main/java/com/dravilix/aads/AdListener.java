package com.dravilix.aads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;

/**
 * Passes an AdView's events to the host on the main thread, and reads the network state for ad
 * requests.
 */
final class AdListener {

	final AdView adView;
	private final Handler handler = new Handler(Looper.getMainLooper());

	AdListener(AdView adView) {
		this.adView = adView;
	}

	final void onEvent(String message) {
		handler.post(new CallbackTask(this, message));
	}

	static AdConfig loadConfig(Context context) {
		AdConfig config = new AdConfig();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info != null && info.isConnected()) {
			config.proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			config.proxyPort = port > 0 ? String.valueOf(port) : null;
			config.proxyMode = config.proxyHost != null ? 2 : 1;
		}
		return config;
	}
}
