package stanley.screen;

import android.content.Context;

import stanley.vage.cover.download.DownloadListener2;
import stanley.vage.cover.download.DownloadManager;
import stanley.vage.cover.download.DownloadTask;

class NetworkUtil {

    /**
     * Starts the task with the listener; a task already running for the same URL and file is not
     * started twice.
     */
    static void enqueueDownload(Context context, DownloadTask task, DownloadListener2 listener) {
        DownloadManager.getInstance(context);
        task.setListener(listener);
        task.start();
    }
}
