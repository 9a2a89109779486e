package stanley.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import stanley.bx.screen.ads.ConfigItem;
import stanley.bx.screen.util.StringConstants;
import stanley.vage.cover.download.DownloadListener2;
import stanley.vage.cover.download.DownloadTask;

/**
 * Tells the list's handler, with the task's tag and the file, when an icon is on disk.
 */
class AdvertDownloadListener implements DownloadListener2 {
    private final Handler handler;

    AdvertDownloadListener(Context context, ConfigItem item, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStateChanged(DownloadTask task, int state) {
        if (state == 4) {
            Bundle data = new Bundle();
            data.putInt(StringConstants.encodedString74, (Integer) task.getTag());
            data.putString(StringConstants.encodedString73, task.getFile().getAbsolutePath());
            Message msg = handler.obtainMessage();
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(DownloadTask task, long progress) {
    }
}
