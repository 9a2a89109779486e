package com.dornetor.ad.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dornetor.ad.banner.config.AdConfig;
import com.dornetor.ad.banner.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a package install, sends the list of installed packages (package name to version name),
 * together with any list a failed send left in "send_install_list", to the ad server.
 */
public class AdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		final JSONObject installList = PreferenceStore.getJson(appContext,
				"dornetor", "send_install_list");
		try {
			for (PackageInfo info : appContext.getPackageManager()
					.getInstalledPackages(0)) {
				installList.put(info.packageName,
						info.versionName == null ? "" : info.versionName);
			}
		} catch (JSONException e) {
			System.out.println(">> error " + e.getMessage());
		}
		final PendingResult pending = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdRequestManager.report(AdConfig.serverUrl + "/installs",
						installList.toString(), new InstallListCallback(
								AdReceiver.this, appContext, installList));
				pending.finish();
			}
		}).start();
	}
}
