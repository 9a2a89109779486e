package com.rentetix.adsdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Settings of the SDK and the ad request.
 * The ad server answers GET {@link #serverUrl}/fullscreen.json (full-screen ad) and /banner.json (banner) with
 * one JSON object: adid, showURL, showChargeURL, clickChargeURL, beaconUrlList, showBeaconList, packageList,
 * updateDate, serverStamp, width, height, isInhouseAd, animationType, launchDelay; or with errorCode and errorString
 * when there is no ad. URLs in the reply may be relative to the request.
 */
public final class AdConfig {

	/** Base URL of the ad server. */
	public static String serverUrl = "http://127.0.0.1:8080/rentetix";
	/** Publisher identifier and distribution channel, written into the local report records. */
	public static String reportSource = "";
	public static String reportChannel = "";
	/** Absolute path of the creative cache directory. */
	static String cacheDir;

	private AdConfig() {
	}

	static void init(Context context) {
		if (cacheDir == null) {
			cacheDir = new File(context.getCacheDir(), "adsdk").getAbsolutePath();
		}
	}

	static FullScreenAd loadFullScreenAd(Context context, byte type) {
		return requestAd(serverUrl + "/fullscreen.json?type=" + type);
	}

	/** Fetches and parses one ad reply; null when the server cannot be reached or the reply is not an ad. */
	static FullScreenAd requestAd(String url) {
		byte[] body = get(url);
		if (body == null) {
			return null;
		}
		FullScreenAd ad = new FullScreenAd();
		try {
			JSONObject json = new JSONObject(new String(body, "UTF-8"));
			if (json.has("errorCode")) {
				ad.err = new ErrorCode(json.getInt("errorCode"), json.optString("errorString"));
				return ad;
			}
			URL base = new URL(url);
			ad.adid = json.optInt("adid", -1);
			ad.showURL = resolve(base, json.optString("showURL", null));
			ad.showChargeURL = resolve(base, json.optString("showChargeURL", null));
			ad.clickChargeURL = resolve(base, json.optString("clickChargeURL", null));
			ad.updateDate = json.optString("updateDate", null);
			ad.serverStamp = json.optString("serverStamp", null);
			ad.width = json.optInt("width", ad.width);
			ad.height = json.optInt("height", ad.height);
			ad.isInhouseAd = (byte) json.optInt("isInhouseAd");
			ad.animationType = (byte) json.optInt("animationType");
			ad.launchDelay = (short) json.optInt("launchDelay");
			addAll(ad.beaconUrlList, json.optJSONArray("beaconUrlList"), base);
			addAll(ad.showBeaconList, json.optJSONArray("showBeaconList"), base);
			addAll(ad.packageList, json.optJSONArray("packageList"), null);
		} catch (Exception e) {
			return null;
		}
		return ad;
	}

	private static void addAll(List list, JSONArray array, URL base) throws Exception {
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(base == null ? array.getString(i) : resolve(base, array.getString(i)));
		}
	}

	private static String resolve(URL base, String url) throws Exception {
		return url == null ? null : new URL(base, url).toString();
	}

	/** Plain HTTP GET; the body, or null on any failure. */
	static byte[] get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
