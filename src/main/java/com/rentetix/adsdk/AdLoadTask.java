/*
 * Loads a full-screen ad on a background thread, then on the UI thread stores it on the displayer.
 * It then shows the ad, notifies the listener of success, or reports an error to the listener.
 */
package com.rentetix.adsdk;

import android.os.AsyncTask;

final class AdLoadTask extends AsyncTask
{
	private AdDisplayer displayer;

	AdLoadTask(AdDisplayer adDisplayer)
	{
		displayer = adDisplayer;
	}

	protected final Object doInBackground(Object[] params)
	{
		// Runs off the main thread; a null return is handled in onPostExecute as a network-type
		// failure.
		return AdConfig.loadFullScreenAd(AdDisplayer.context, (byte)0);
	}

	protected final void onPostExecute(Object result)
	{
		FullScreenAd ad = (FullScreenAd)result;
		if (ad != null)
		{
			displayer.fullScreenAd = ad;
			if (ad.err == null)
			{
				// Display type 1 shows the ad at once; any other type only notifies the listener
				// that the ad arrived.
				if (AdDisplayer.displayType == 1)
				{
					AdDisplayer.showFullScreenAd(displayer, ad);
				} else if (displayer.listener != null) {
					displayer.listener.onReceiveAd();
				}
			}
			else
			{
				if (displayer.listener != null) {
					displayer.listener.onFailedToReceiveAd(ad.err);
				}
				// An ad that carries an error is not kept on the displayer.
				displayer.fullScreenAd = null;
			}
		}
		else
		{
			if (displayer.listener != null)
			{
				displayer.listener.onFailedToReceiveAd(new ErrorCode(30, "OTHER_ERROR_INTERNET"));
			}
		}
	}
}
