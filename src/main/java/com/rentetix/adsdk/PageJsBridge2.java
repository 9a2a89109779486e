package com.rentetix.adsdk;

public final class PageJsBridge2 implements PageJSInterface {
	private AdDisplayer displayer;
	
	protected PageJsBridge2(AdDisplayer d) {
		displayer = d;
	}
	
	/**
	 * JavaScript 的回调，传入从 JS 获取到的联系人信息，并保存
	 * @param addressBookInfo 联系人信息字符串
	 * */
	@Override
	public final void adwoDoGetAddressBookInfo(String addressBookInfo) {
		AdFileUtils.saveToAddressBook(AdDisplayer.context, addressBookInfo);
		displayer.webView.loadUrl("javascript:adwoDidSaveToAddressBook();");
	}
	/**
	 * JavaScript 的回调，传入从 JS 获取到的日历存储信息
	 * */
	@Override
	public final void adwoDoGetCalendarEventInfo(
			String calendarEventInfoDictionary) {
		AdFileUtils.saveToCalendar(AdDisplayer.context, calendarEventInfoDictionary);
		displayer.webView.loadUrl("javascript:adwoDidSaveToCalendar();");
	}
	
	/**
	 * JavaScript 的回调，传入从 JS 获取到的提醒信息
	 * */
	@Override
	public final void adwoDoGetReminderInfo(
			String reminderInfoDictionary) {
		AdFileUtils.saveReminder(AdDisplayer.context, AdDisplayer.access$1200(displayer), reminderInfoDictionary);
		displayer.webView.loadUrl("javascript:adwoDidSaveToReminder();");
	}
	
	@Override
	public final void adwoFetchCameraAssociatedImageInfo(
			String fetchCameraAssociatedImageInfo) {
		AdDisplayer.access$3700(displayer, fetchCameraAssociatedImageInfo);
	}

	@Override
	public final void adwoSinaWeiboInfo(String weibo) {
		// 不做处理
	}
}
