package stanley.bx.screen.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stanley.vage.cover.download.DownloadManager;
import stanley.vage.cover.download.DownloadTask;

/**
 * Loads ahead in the background: downloads that failed (state 5) are resumed.
 */
public class AdPreloader {

	public void preload(Context context) {
		List tasks = DownloadManager.getInstance(context).getTasks();
		List failed = new ArrayList();
		synchronized (tasks) {
			for (Object task : tasks)
				if (((DownloadTask) task).getState() == 5)
					failed.add(task);
		}
		for (Object task : failed)
			((DownloadTask) task).resume();
	}
}
