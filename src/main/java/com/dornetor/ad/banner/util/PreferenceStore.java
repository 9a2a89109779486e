package com.dornetor.ad.banner.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preferences store of the banner SDK: plain values and JSON objects kept as
 * strings. The secret argument is not applied; values are stored as given.
 */
public final class PreferenceStore {

	private PreferenceStore() {
	}

	/**
	 * @return the int under jsonKey in the JSON object stored under prefKey, or def.
	 */
	public static int getInt(Context c, String prefsName, String prefKey,
			String jsonKey, int def) {
		return getJson(c, prefsName, prefKey).optInt(jsonKey, def);
	}

	/**
	 * @return the JSON object stored under prefKey; an empty one when none or not JSON.
	 */
	public static JSONObject getJson(Context c, String prefsName, String prefKey) {
		String value = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getString(prefKey, null);
		if (value != null) {
			try {
				return new JSONObject(value);
			} catch (JSONException e) {
			}
		}
		return new JSONObject();
	}

	public static boolean getBoolean(Context c, String prefsName,
			String prefKey, boolean def) {
		return c.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getBoolean(prefKey, def);
	}

	public static void saveString(Context c, String prefsName, String prefKey,
			String value, String secret) {
		c.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString(prefKey, value).commit();
	}

	public static void saveBoolean(Context c, String prefsName,
			String prefKey, boolean value, String secret) {
		c.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putBoolean(prefKey, value).commit();
	}
}
