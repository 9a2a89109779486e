package com.rentetix.adsdk;

import android.content.BroadcastReceiver;

public final class PageJsBridge implements PageJSInterface
{
	private AdWebPage page;
	
	protected PageJsBridge(AdWebPage adWebPage)
	{
		page = adWebPage;
	}

	public final void adwoDoGetAddressBookInfo(String json)
	{
		AdFileUtils.saveAddressBook(AdWebPage.appContext, json);
		page.webView.loadUrl("javascript:adwoDidSaveToAddressBook();");
	}

	public final void adwoDoGetCalendarEventInfo(String json)
	{
		AdFileUtils.saveCalendarEvent(AdWebPage.appContext, json);
		page.webView.loadUrl("javascript:adwoDidSaveToCalendar();");
	}

	public final void adwoDoGetReminderInfo(String json)
	{
		AdFileUtils.addReminder(AdWebPage.appContext, (BroadcastReceiver) null, json);
		page.webView.loadUrl("javascript:adwoDidSaveToReminder();");
	}

	public final void adwoSinaWeiboInfo(String json)
	{
		page.webView.loadUrl("javascript:adwoShareToWeiboComplete();");
	}

	public final void adwoFetchCameraAssociatedImageInfo(String json)
	{
		AdWebPage.handleCameraImage(page, json);
	}
}
