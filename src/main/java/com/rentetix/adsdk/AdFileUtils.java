package com.rentetix.adsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.util.TimeZone;

/**
 * Local records and the device stores the page saves into. The page's JSON: contact {name, phone, email};
 * calendar event {title, description, location, start, end} (ms since 1970); reminder {title, time}.
 */
final class AdFileUtils {
	static final String ACTION_REMINDER = "com.rentetix.adsdk.REMINDER";

	private AdFileUtils() {
	}

	/** Keeps one local report record. */
	static void saveRecord(String key, String value, Context context) {
		context.getSharedPreferences("adsdk_records", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
	}

	static void saveContact(Context context, String json) {
		try {
			JSONObject info = new JSONObject(json);
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
			values.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
			long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
			insertData(resolver, id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
					ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, info.optString("name", null));
			insertData(resolver, id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
					ContactsContract.CommonDataKinds.Phone.NUMBER, info.optString("phone", null));
			insertData(resolver, id, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
					ContactsContract.CommonDataKinds.Email.ADDRESS, info.optString("email", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void insertData(ContentResolver resolver, long rawId, String type, String column, String value) {
		if (value == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, type);
		values.put(column, value);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	static void saveCalendarEvent(Context context, String json) {
		try {
			JSONObject info = new JSONObject(json);
			ContentResolver resolver = context.getContentResolver();
			long calendarId = 1;
			Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] { CalendarContract.Calendars._ID }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					calendarId = c.getLong(0);
				}
				c.close();
			}
			long start = info.getLong("start");
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
			values.put(CalendarContract.Events.TITLE, info.optString("title"));
			values.put(CalendarContract.Events.DESCRIPTION, info.optString("description"));
			values.put(CalendarContract.Events.EVENT_LOCATION, info.optString("location"));
			values.put(CalendarContract.Events.DTSTART, start);
			values.put(CalendarContract.Events.DTEND, info.optLong("end", start));
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			resolver.insert(CalendarContract.Events.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sets an alarm at the reminder's time; the receiver, when there is one, gets it (registered once). */
	static void saveReminder(Context context, BroadcastReceiver receiver, String json) {
		try {
			JSONObject info = new JSONObject(json);
			Context app = context.getApplicationContext();
			if (receiver != null) {
				unregisterReminder(app, receiver);
				IntentFilter filter = new IntentFilter(ACTION_REMINDER);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					app.registerReceiver(receiver, filter);
				}
			}
			long time = info.getLong("time");
			Intent intent = new Intent(ACTION_REMINDER).setPackage(app.getPackageName()).putExtra("title", info.optString("title"));
			PendingIntent pending = PendingIntent.getBroadcast(app, (int) time, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, pending);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Drops the receiver's registration, if it has one. */
	static void unregisterReminder(Context context, BroadcastReceiver receiver) {
		try {
			context.getApplicationContext().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	/** Downloads the image and adds it to the photo album. */
	static void saveImageToAlbum(String imageUrl, Activity activity) {
		try {
			byte[] data = AdConfig.get(imageUrl);
			if (data == null) {
				return;
			}
			String name = Uri.parse(imageUrl).getLastPathSegment();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
			ContentResolver resolver = activity.getContentResolver();
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = resolver.openOutputStream(uri);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
