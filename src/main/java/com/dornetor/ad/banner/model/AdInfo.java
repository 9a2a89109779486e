package com.dornetor.ad.banner.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One banner ad as the ad server sends it:
 * {"id":7,"text":"...","url":"http://...","remaining":30}.
 */
public class AdInfo {

	private int adId;

	/**
	 * Seconds left to show this ad; 0 means the banner's 60-second fallback applies.
	 */
	private int remaining;

	private String text;

	private String url;

	/**
	 * @param json
	 *            the server's reply.
	 * @return the ad, or null when the reply is missing, not JSON or carries no ad text.
	 */
	public static AdInfo fromJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.has("text")) {
				return null;
			}
			AdInfo ad = new AdInfo();
			ad.adId = obj.optInt("id");
			ad.remaining = obj.optInt("remaining");
			ad.text = obj.getString("text");
			ad.url = obj.optString("url");
			return ad;
		} catch (JSONException e) {
			return null;
		}
	}

	public int getAdId() {
		return adId;
	}

	public int getRemaining() {
		return remaining;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
