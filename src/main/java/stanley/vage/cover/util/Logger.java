package stanley.vage.cover.util;

import android.util.Log;

public class Logger {

	public static void log(String message) {
		Log.d(AppConstants.TAG, message);
	}
}
