package com.rentetix.adsdk;

public final class PageJsHandler implements PageJSInterface {

	private AdWebView webView;

	protected PageJsHandler(AdWebView webView) {
		this.webView = webView;
	}

	public final void adwoDoGetAddressBookInfo(String contract) {
		AdFileUtils.saveContact(webView.getContext(), contract);
		webView.loadUrl("javascript:adwoDidSaveToAddressBook();");
	}

	public final void adwoDoGetCalendarEventInfo(String event) {
		AdFileUtils.saveCalendarEvent(webView.getContext(), event);
		webView.loadUrl("javascript:adwoDidSaveToCalendar();");
	}

	public final void adwoDoGetReminderInfo(String option) {
		AdFileUtils.saveReminder(webView.getContext(), AdWebView.getPageInfo(webView), option);
		webView.loadUrl("javascript:adwoDidSaveToReminder();");
	}

	public final void adwoSinaWeiboInfo(String info) {
		webView.loadUrl("javascript:adwoShareToWeiboComplete();");
	}

	public final void adwoFetchCameraAssociatedImageInfo(String info) {
		AdWebView.onCameraImage(webView, info);
	}
}
