package stanley.vage.cover.ads;

import android.content.Context;

public class AdStarter {
	public void startFetch(Context context) {
		final AdStartThread thread = new AdStartThread(this, context);
		thread.start();
	}
}
