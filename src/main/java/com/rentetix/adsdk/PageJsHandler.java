/*
 * Exposes methods to JavaScript running in an AdWebView; each saves or forwards a string from the
 * page, then calls a JavaScript completion function back on the same view. The save methods run
 * the AdFileUtils call first, so the page's callback fires only after that call returns.
 */
package com.rentetix.adsdk;

import android.webkit.JavascriptInterface;

public final class PageJsHandler implements PageJSInterface {

	private AdWebView webView;

	protected PageJsHandler(AdWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public final void adwoDoGetAddressBookInfo(String contact) {
		AdFileUtils.saveContact(webView.getContext(), contact);
		webView.loadUrl("javascript:adwoDidSaveToAddressBook();");
	}

	@JavascriptInterface
	public final void adwoDoGetCalendarEventInfo(String event) {
		AdFileUtils.saveCalendarEvent(webView.getContext(), event);
		webView.loadUrl("javascript:adwoDidSaveToCalendar();");
	}

	@JavascriptInterface
	public final void adwoDoGetReminderInfo(String reminder) {
		AdFileUtils.saveReminder(webView.getContext(), AdWebView.getReminderReceiver(webView), reminder);
		webView.loadUrl("javascript:adwoDidSaveToReminder();");
	}

	/**
	 * Ignores info and only signals completion to the page.
	 */
	@JavascriptInterface
	public final void adwoSinaWeiboInfo(String info) {
		webView.loadUrl("javascript:adwoShareToWeiboComplete();");
	}

	@JavascriptInterface
	public final void adwoFetchCameraAssociatedImageInfo(String info) {
		AdWebView.onCameraImage(webView, info);
	}
}
