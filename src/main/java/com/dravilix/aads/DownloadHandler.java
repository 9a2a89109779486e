package com.dravilix.aads;

import I.I_2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Sends downloads to an outside app unless the Content-Disposition header starts with the value
 * being tested.
 */
final class DownloadHandler implements DownloadListener {
	private Context context;

	DownloadHandler(AdContainer adContainer, Context activityContext) {
		this.context = activityContext;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
									  long contentLength) {
		// Compares the first 10 characters, ignoring case; a null header also goes to an outside
		// app.
		if (contentDisposition == null || !contentDisposition.regionMatches(true, 0, I_2.I(482), 0, 10)) {
			Intent intent = new Intent(I_2.I(263));
			// A new task is needed when the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse(url), mimetype);
			// Only default activities count. When nothing matches, it falls back to a fixed
			// component.
			if (this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
				try {
					this.context.startActivity(intent);
					return;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					return;
				}
			}
			intent.setClassName(I_2.I(493), I_2.I(513));
			try {
				this.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
