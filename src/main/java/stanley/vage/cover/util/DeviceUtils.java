package stanley.vage.cover.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.regex.Pattern;

import stanley.bx.screen.util.AppHelper;
import stanley.vage.cover.ads.AdBody;
import stanley.vage.cover.download.DownloadListener2;
import stanley.vage.cover.download.DownloadManager;
import stanley.vage.cover.download.DownloadTask;

/**
 * Device facts for the ad requests, the SDK's stored state, and the click action of an ad.
 * Channel id, channel name and project id come from the host's manifest meta-data of those names.
 */
public class DeviceUtils {

	private static final String KEY_PARAMS = "storedParams";
	private static final String KEY_SLOT = "slotId";
	private static final String KEY_AD = "ad";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
	}

	public static int dpToPx(Context context, int dp) {
		return AppHelper.dipToPx(context, dp);
	}

	public static int dipToPx(Context context, int dip) {
		return dpToPx(context, dip);
	}

	public static String[] splitFields(String data, String separator) {
		if (data == null)
			return null;
		return data.split(Pattern.quote(separator), -1);
	}

	/**
	 * Takes the report text kept after a failed report, "" when there is none. It is cleared on
	 * read: a report that fails again saves it once more with its own part appended.
	 */
	public static String getStoredParams(Context context) {
		String params = prefs(context).getString(KEY_PARAMS, "");
		prefs(context).edit().remove(KEY_PARAMS).commit();
		return params;
	}

	public static void saveStoredParams(Context context, String params) {
		prefs(context).edit().putString(KEY_PARAMS, params).commit();
	}

	public static void saveSlotId(Context context, String slotId) {
		prefs(context).edit().putString(KEY_SLOT, slotId).commit();
	}

	/**
	 * The slot whose ad request failed last, "" when none has.
	 */
	public static String getSlotIdentity(Context context) {
		return prefs(context).getString(KEY_SLOT, "");
	}

	public static void saveAd(Context context, AdBody ad) {
		prefs(context).edit().putString(KEY_AD, ad.serialize()).commit();
	}

	/**
	 * The text saveAd kept, for AdBody.parse; null when no ad was saved.
	 */
	public static String getSavedAd(Context context) {
		return prefs(context).getString(KEY_AD, null);
	}

	public static String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static Object metaData(Context context, String name) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return data == null ? null : data.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getChannelName(Context context) {
		Object value = metaData(context, "channelName");
		return value == null ? null : value.toString();
	}

	public static String getChannelId(Context context) {
		Object value = metaData(context, "channelId");
		return value == null ? null : value.toString();
	}

	public static int getProjectId(Context context) {
		Object value = metaData(context, "projectId");
		return value instanceof Integer ? (Integer) value : 100008;
	}

	/**
	 * The active network's type name, null when there is no network.
	 */
	public static String getNetworkInfo(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}

	/**
	 * Launches the ad's app when it is installed; else, for an ad with an APK, downloads the APK
	 * from the ad's url and opens the installer on it; else opens the url.
	 */
	public static void processAdClick(Context context, final AdBody ad) {
		Intent launch = ad.apkPackage == null ? null
				: context.getPackageManager().getLaunchIntentForPackage(ad.apkPackage);
		if (launch != null) {
			context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (ad.apkName != null && ad.apkName.length() > 0 && ad.url != null) {
			File dir = context.getExternalFilesDir(null);
			DownloadManager.getInstance(context);
			DownloadTask task = new DownloadTask(ad.url, new File(dir == null ? context.getFilesDir() : dir,
					ad.apkName), 0);
			final Context app = context.getApplicationContext();
			task.setListener(new DownloadListener2() {
				public void onStateChanged(DownloadTask done, int state) {
					if (state == 4)
						AppHelper.installApk(app, done.getFile().getPath(), ad.apkPackage);
				}

				public void onProgress(DownloadTask task, long progress) {
				}
			});
			task.start();
		} else if (ad.url != null) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
