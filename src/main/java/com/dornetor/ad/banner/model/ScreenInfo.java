package com.dornetor.ad.banner.model;

import android.content.Context;

/**
 * Screen size of the device.
 */
public final class ScreenInfo {

	private static ScreenInfo instance;

	private Context context;

	private ScreenInfo() {
	}

	public static synchronized ScreenInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenInfo();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * @return screen width in pixels.
	 */
	public int getWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
