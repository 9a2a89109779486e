package com.dornetor.ad.banner.util;

import android.content.Context;

import com.dornetor.ad.banner.config.AdConfig;

/**
 * Called on every banner construction; remembers the SDK type sent with ad requests.
 */
public final class SdkInitializer {

	private SdkInitializer() {
	}

	public static void init(Context context, int type) {
		AdConfig.sdkType = type;
	}
}
