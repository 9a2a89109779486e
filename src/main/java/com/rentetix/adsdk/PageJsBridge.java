/*
 * Methods that the ad page's JavaScript can call. Each one takes a JSON string from the page and
 * hands it to AdFileUtils or AdWebView. The save methods store data through the shared
 * AdWebPage.appContext and then call back into the page with a matching completion function.
 */
package com.rentetix.adsdk;

import android.webkit.JavascriptInterface;

public final class PageJsBridge implements PageJSInterface
{
	private AdWebPage page;
	
	protected PageJsBridge(AdWebPage adWebPage)
	{
		page = adWebPage;
	}

	@JavascriptInterface
	public final void adwoDoGetAddressBookInfo(String json)
	{
		AdFileUtils.saveContact(AdWebPage.appContext, json);
		// The callback is issued right after saveContact returns, whatever it did.
		page.webView.loadUrl("javascript:adwoDidSaveToAddressBook();");
	}

	@JavascriptInterface
	public final void adwoDoGetCalendarEventInfo(String json)
	{
		AdFileUtils.saveCalendarEvent(AdWebPage.appContext, json);
		page.webView.loadUrl("javascript:adwoDidSaveToCalendar();");
	}

	@JavascriptInterface
	public final void adwoDoGetReminderInfo(String json)
	{
		AdFileUtils.saveReminder(AdWebPage.appContext, null, json);
		page.webView.loadUrl("javascript:adwoDidSaveToReminder();");
	}

	@JavascriptInterface
	public final void adwoSinaWeiboInfo(String json)
	{
		page.webView.loadUrl("javascript:adwoShareToWeiboComplete();");
	}

	@JavascriptInterface
	public final void adwoFetchCameraAssociatedImageInfo(String json)
	{
		// Unlike the save methods, this one sends no callback itself; any reply to the page is
		// left to AdWebView.onCameraImage.
		AdWebView.onCameraImage(page.webView, json);
	}
}
