package com.dravilix.aads;

import android.content.Context;

/**
 * Values kept between runs, held in the package's {@link KeyValueStore}.
 */
final class AdStorage {

	private static final String DATABASE = "aads.db";

	private AdStorage() {
	}

	static byte[] load(Context context, String key) {
		String value = new KeyValueStore(context, DATABASE).get(key);
		return value != null ? value.getBytes() : null;
	}

	static void save(Context context, String key, byte[] value) {
		new KeyValueStore(context, DATABASE).put(key, new String(value));
	}
}
