package com.rentetix.adsdk;

/** The page bridge: what an ad page hands to the SDK to save, as JSON strings. */
public interface PageJSInterface {
	void adwoDoGetAddressBookInfo(String json);

	void adwoDoGetCalendarEventInfo(String json);

	void adwoDoGetReminderInfo(String json);

	void adwoSinaWeiboInfo(String json);

	void adwoFetchCameraAssociatedImageInfo(String json);
}
