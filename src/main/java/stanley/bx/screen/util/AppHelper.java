package stanley.bx.screen.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import stanley.bx.screen.ads.ConfigItem;
import stanley.vage.cover.download.DownloadListener2;
import stanley.vage.cover.download.DownloadManager;
import stanley.vage.cover.download.DownloadTask;

/**
 * Helpers of the detail screen: sizes, the item's files on external storage, and opening,
 * downloading and installing the advertised app.
 */
public class AppHelper {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			context.startActivity(intent);
	}

	/**
	 * The same path the item list looks up for an item's icon: one folder per item key.
	 */
	public static File getTaskFile(Context context, String fileName, String key) {
		return new File(Environment.getExternalStorageDirectory() + "/" + StringConstants.encodedString5 + "/" + key
				+ "/" + fileName);
	}

	public static String getFileName(ConfigItem item) {
		return item.iconUrl + ".apk";
	}

	/**
	 * Opens the package installer on the APK. From API 24 the file goes through the content
	 * provider declared under the authority "package name + .apkprovider".
	 */
	public static void installApk(Context context, String apkPath, String packageName) {
		Uri uri = Uri.fromFile(new File(apkPath));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			uri = Uri.parse("content://" + context.getPackageName() + ".apkprovider" + Uri.encode(apkPath, "/"));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * Starts the resumable download of the item's APK; once it is on disk the item is marked
	 * visible, so the next tap installs it.
	 */
	public static void startDownload(Context context, final ConfigItem item) {
		DownloadManager.getInstance(context);
		DownloadTask task = new DownloadTask(item.apkUrl, getTaskFile(context, getFileName(item), item.iconType), 1);
		task.setListener(new DownloadListener2() {
			public void onStateChanged(DownloadTask task, int state) {
				if (state == 4)
					item.visible = true;
			}

			public void onProgress(DownloadTask task, long progress) {
			}
		});
		task.start();
	}

	/**
	 * Keeps the item's download status (minVersion) by its key.
	 */
	public static void updateDownloadStatus(Context context, ConfigItem item) {
		context.getSharedPreferences("stanley.bx.screen", Context.MODE_PRIVATE).edit()
				.putInt(item.iconType, item.minVersion).commit();
	}

	/**
	 * Returns null when the file is missing or not an image.
	 */
	public static Bitmap decodeBitmap(Context context, String path, boolean flag) {
		return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
	}
}
