package com.dornetor.ad.banner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.dornetor.ad.banner.config.AdConfig;
import com.dornetor.ad.banner.listener.ResultListener;
import com.dornetor.ad.banner.model.AdInfo;
import com.dornetor.ad.banner.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Does the banner SDK's network work on worker threads. The ad server (AdConfig.serverUrl) is asked
 * with GET ad.json?appkey=&sdk=&width=&height= and replies with one ad as JSON (see AdInfo); clicks
 * (POST click?appkey=&id=&pos=), the first-user report (POST firstuser?appkey=) and the install
 * list (POST installs, JSON body) count as sent on any 2xx reply.
 */
final class AdRequestManager {

	static final Object lock = new Object();

	private static AdRequestManager instance;

	/**
	 * The application context.
	 */
	Context context;

	private AdRequestManager() {
	}

	/**
	 * @param context
	 *            may be null (a destroyed banner passes null); the last non-null one is kept.
	 */
	static synchronized AdRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdRequestManager();
		}
		if (context != null) {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * Fetches one ad for banner on a worker thread; does nothing without a handler (after destroy).
	 */
	void requestAd(AdBanner banner, Handler handler) {
		if (handler != null) {
			new Thread(new BannerRefreshTask(this, banner, handler)).start();
		}
	}

	void addClick(AdBanner banner, int viewType, AdInfo ad, String clickUrl) {
		new Thread(new ClickRecordTask(this, ad, banner, viewType, clickUrl)).start();
	}

	/**
	 * Fetches and posts one ad (null when none came), then sends the first-user report while it
	 * is still due.
	 */
	static void fetchAd(AdRequestManager m, AdBanner banner, Handler handler) {
		String appKey = encode(banner.getAppKey());
		AdInfo ad = AdInfo.fromJson(request("GET", AdConfig.serverUrl
				+ "/ad.json?appkey=" + appKey + "&sdk=" + AdConfig.sdkType
				+ "&width=" + AdConfig.adWidth + "&height=" + AdConfig.adHeight, null));
		if (ad != null && banner.getShowNotification() && m.context != null) {
			showNotification(m.context, ad);
		}
		handler.post(new AdDisplayTask(m, banner, ad));
		if (m.context != null
				&& PreferenceStore.getBoolean(m.context, "dornetor", "firstuser", true)) {
			report(AdConfig.serverUrl + "/firstuser?appkey=" + appKey, null,
					new FirstUserCallback(m));
		}
	}

	/**
	 * Reports a click on ad to the server and opens url in WebViewActivity.
	 */
	static void reportClick(AdRequestManager m, AdBanner banner, int position,
			AdInfo ad, String url) {
		report(AdConfig.serverUrl + "/click?appkey=" + encode(banner.getAppKey())
				+ "&id=" + ad.getAdId() + "&pos=" + position, null, null);
		if (m.context != null) {
			m.context.startActivity(webIntent(m.context, url));
		}
	}

	/**
	 * POSTs body (none when null) to url and hands the outcome to listener (may be null).
	 */
	static void report(String url, String body, ResultListener listener) {
		String reply = request("POST", url, body == null ? "" : body);
		if (listener != null) {
			listener.onResult(reply != null, reply);
		}
	}

	/**
	 * @return the reply body of a 2xx reply, else null.
	 */
	private static String request(String method, String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static Intent webIntent(Context context, String url) {
		return new Intent(context, WebViewActivity.class).putExtra("url", url)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Posts the notification AdBanner.NOTIFICATION_ID with the ad's text; a tap opens its URL.
	 */
	private static void showNotification(Context context, AdInfo ad) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent open = PendingIntent.getActivity(context, 0,
				webIntent(context, ad.getUrl()), PendingIntent.FLAG_UPDATE_CURRENT
						| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("dornetor",
					"Ads", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "dornetor");
		} else {
			builder = new Notification.Builder(context);
		}
		manager.notify(AdBanner.NOTIFICATION_ID, builder
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(ad.getText()).setContentIntent(open)
				.setAutoCancel(true).build());
	}
}
