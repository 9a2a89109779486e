/*
 * Undoes FullScreenEnabler on the activity: it restores the requested orientation saved on the
 * displayer and clears the full-screen window flag. DismissHandler posts it to the UI thread when
 * the popup closes.
 */
package com.rentetix.adsdk;

import android.app.Activity;
import android.view.WindowManager;

final class RestoreOrientationTask implements Runnable
{
	private DismissHandler dismissHandler;
	private final Activity activity;

	RestoreOrientationTask(DismissHandler dismissHandler, Activity activity)
	{
		this.dismissHandler = dismissHandler;
		this.activity = activity;
	}

	public final void run()
	{
		activity.setRequestedOrientation(dismissHandler.displayer.savedOrientation);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
