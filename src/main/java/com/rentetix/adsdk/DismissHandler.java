/*
 * Runs when the ad popup is dismissed. It notifies the listener, clears the shared busy flag and
 * may save timing and source records. It then cancels pending handler messages with code 6 and
 * prunes the cache directory down to the displayer's kept paths. If full-screen state was set on
 * an Activity, it posts RestoreOrientationTask to undo the orientation and full-screen changes.
 */
package com.rentetix.adsdk;

import android.app.Activity;
import android.widget.PopupWindow;

import java.io.File;

final class DismissHandler implements PopupWindow.OnDismissListener
{
	AdDisplayer displayer;
	
	DismissHandler(AdDisplayer adDisplayer)
	{
		displayer = adDisplayer;
	}
	
	@Override
	public final void onDismiss()
	{
		// The listener hears of the dismissal only when no AdWebPage is active.
		if ((AdWebPage.activePage == null) && (displayer.listener != null)) {
			displayer.listener.onAdDismiss();
		}
		
		AdWebView.busy = false;
		
		if (AdDisplayer.shouldReport(displayer)) {
			// The first record maps "adId=adToken" (for example "7=abc") to the milliseconds
			// elapsed since pageLoadTime, as a string.
			AdFileUtils.saveRecord(AdWebView.adId + "=" + AdWebView.adToken, (System.currentTimeMillis() - AdWebView.pageLoadTime) + "", AdDisplayer.context);
			// The second record maps the token to source, channel and ad id joined with "=".
			AdFileUtils.saveRecord(AdWebView.adToken, AdConfig.reportSource + "=" + AdConfig.reportChannel + "=" + AdWebView.adId, AdDisplayer.context);
		}
		
		displayer.handler.removeMessages(6);
		
		// Delete cached files that the current ad does not need
		if (displayer.keptPaths != null)
		{
			// Only direct children of the cache directory are checked, and each one whose absolute
			// path is not in keptPaths is deleted; listFiles returns null when the directory is
			// missing or unreadable.
			File cacheDir = new File(AdConfig.cacheDir);
			File[] files = cacheDir.listFiles();
			if (files != null)
			{
				int j = files.length;
				if (j > 0)
				{
					int k = 0;
					while (true)
					{
						if (k >= j) {
							break;
						}
						File file = files[k];
						if (!displayer.keptPaths.contains(file.getAbsolutePath())) {
							AdFileUtils.deleteFile(file);
						}
						k++;
					}
				}
			}
		}
		
		// Orientation is restored only for an Activity context with a positive fullScreenState;
		// the work is posted to the UI thread and any exception is ignored.
		if ((displayer.fullScreenState > 0) && ((AdDisplayer.context instanceof Activity)))
		{
			try
			{
				Activity activity = ((Activity)AdDisplayer.context);
				if (activity != null) {
					activity.runOnUiThread(new RestoreOrientationTask(this, activity));
				}
			}
			catch (Exception ex) {}
		}
	}
}
