package stanley.vage.cover.ads;

import android.content.Context;

/**
 * Sends a counted report for a slot; a report that fails is kept and sent again with the next one.
 */
public class AdController {

	/**
	 * Call on the UI thread; the request runs in the background.
	 */
	public void report(Context context, int slotId, int count) {
		new ReportTask(this, context, slotId, count).execute();
	}
}
