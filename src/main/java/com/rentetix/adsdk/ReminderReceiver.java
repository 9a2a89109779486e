package com.rentetix.adsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Shows a reminder the page set when its alarm goes off. */
final class ReminderReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Toast.makeText(context, intent.getStringExtra("title"), Toast.LENGTH_LONG).show();
	}
}
