/*
 * Lets the ad page's JavaScript hand data to the app: each save callback stores the received
 * string through AdFileUtils as a contact, calendar event or reminder. It then runs a matching
 * completion function in the displayer's webView. Camera image data is passed on to AdWebView, and
 * the weibo callback ignores its input.
 */
package com.rentetix.adsdk;

import android.webkit.JavascriptInterface;

public final class FullScreenPageJsBridge implements PageJSInterface {
	private AdDisplayer displayer;
	
	protected FullScreenPageJsBridge(AdDisplayer d) {
		displayer = d;
	}
	
	/**
	 * JavaScript 的回调，传入从 JS 获取到的联系人信息，并保存
	 * @param addressBookInfo 联系人信息字符串
	 * */
	@JavascriptInterface
	@Override
	public final void adwoDoGetAddressBookInfo(String addressBookInfo) {
		AdFileUtils.saveContact(AdDisplayer.context, addressBookInfo);
		// Runs only after saveContact returns, so the page hears of completion once the save call
		// has finished.
		displayer.webView.loadUrl("javascript:adwoDidSaveToAddressBook();");
	}
	/**
	 * JavaScript 的回调，传入从 JS 获取到的日历存储信息
	 * */
	@JavascriptInterface
	@Override
	public final void adwoDoGetCalendarEventInfo(
			String calendarEventInfoDictionary) {
		AdFileUtils.saveCalendarEvent(AdDisplayer.context, calendarEventInfoDictionary);
		displayer.webView.loadUrl("javascript:adwoDidSaveToCalendar();");
	}
	
	/**
	 * JavaScript 的回调，传入从 JS 获取到的提醒信息
	 * */
	@JavascriptInterface
	@Override
	public final void adwoDoGetReminderInfo(
			String reminderInfoDictionary) {
		AdFileUtils.saveReminder(AdDisplayer.context, AdWebView.getReminderReceiver(displayer.webView), reminderInfoDictionary);
		displayer.webView.loadUrl("javascript:adwoDidSaveToReminder();");
	}
	
	@JavascriptInterface
	@Override
	public final void adwoFetchCameraAssociatedImageInfo(
			String fetchCameraAssociatedImageInfo) {
		AdWebView.onCameraImage(displayer.webView, fetchCameraAssociatedImageInfo);
	}

	@JavascriptInterface
	@Override
	public final void adwoSinaWeiboInfo(String weibo) {
		// 不做处理
	}
}
