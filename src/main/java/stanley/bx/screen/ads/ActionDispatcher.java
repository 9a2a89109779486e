package stanley.bx.screen.ads;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a user action on an item to the host app as a broadcast inside the app's own package.
 */
public class ActionDispatcher {
	public static final String ACTION = "stanley.bx.screen.ads.ACTION";
	public static final String EXTRA_KEY = "key";
	public static final String EXTRA_ACTION = "action";

	private static ActionDispatcher instance;

	public static synchronized ActionDispatcher getInstance() {
		if (instance == null)
			instance = new ActionDispatcher();
		return instance;
	}

	/**
	 * @param action 1: the item's download has started
	 */
	public void dispatch(Context context, String key, int action) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_KEY, key);
		intent.putExtra(EXTRA_ACTION, action);
		context.sendBroadcast(intent);
	}
}
