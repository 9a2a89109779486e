package stanley.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import stanley.bx.screen.ads.ConfigItem;
import stanley.bx.screen.preview.PreviewPanel;
import stanley.bx.screen.util.AppHelper;
import stanley.bx.screen.util.StringConstants;
import stanley.vage.cover.download.DownloadListener2;
import stanley.vage.cover.download.DownloadManager;
import stanley.vage.cover.download.DownloadTask;

/**
 * Shows one item in a PreviewPanel and acts on its buttons. The host adds getView() to its layout
 * and passes the back key to getView().hideFullGallery().
 */
public class AdvertPresenter {
    /** Time after the installer is opened until the main action turns to "open". */
    static final long ENABLE_DELAY = 10000;

    final ConfigItem advert;
    final Activity activity;
    final TextView actionLabel;
    private final PreviewPanel panel;

    public AdvertPresenter(Activity activity, ConfigItem advert) {
        this.activity = activity;
        this.advert = advert;
        DownloadManager.getInstance(activity);

        panel = new PreviewPanel(activity);
        actionLabel = panel.getActionLabel();
        panel.setTitle(advert.url);
        panel.setType(advert.type);
        panel.setDate(advert.date);
        panel.setResolution(advert.resolution);
        panel.setSize(advert.size);
        panel.setDescription(advert.description);
        if (advert.enabled)
            panel.setActionText(StringConstants.encodedString37);
        if (advert.tag != null)
            loadImage(advert.tag, "icon", -1);
        panel.loadPlaceholders(advert.screenshots.size());
        for (int i = 0; i < advert.screenshots.size(); i++)
            loadImage((String) advert.screenshots.get(i), "screenshot" + i, i);
        panel.setGridItems(advert.related);

        final ActionClickListener actions = new ActionClickListener(this);
        panel.setExternalClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean install = (Integer) v.getTag() == 1 && !AdvertPresenter.this.advert.enabled
                        && AdvertPresenter.this.advert.visible;
                actions.onClick(v);
                if (install)
                    actionLabel.postDelayed(new DelayedEnableRunnable(AdvertPresenter.this), ENABLE_DELAY);
            }
        });
    }

    public PreviewPanel getView() {
        return panel;
    }

    /**
     * Downloads an image of the item into its folder, then shows it as the icon (index -1) or as
     * screenshot index.
     */
    private void loadImage(String url, String name, final int index) {
        DownloadTask task = new DownloadTask(url, AppHelper.getTaskFile(activity, name, advert.iconType), 0);
        NetworkUtil.enqueueDownload(activity, task, new DownloadListener2() {
            public void onStateChanged(DownloadTask task, int state) {
                final Bitmap bitmap = state == 4
                        ? AppHelper.decodeBitmap(activity, task.getFile().getAbsolutePath(), false) : null;
                if (bitmap != null)
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (index < 0)
                                panel.setIcon(bitmap);
                            else
                                panel.setThumbnailAt(bitmap, index);
                        }
                    });
            }

            public void onProgress(DownloadTask task, long progress) {
            }
        });
    }

    /**
     * The "more" button: the first related item, full screen.
     */
    void showInterstitial() {
        if (advert.related.isEmpty())
            return;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new AdvertPresenter(activity, (ConfigItem) advert.related.get(0)).getView());
        dialog.show();
    }

    Intent buildShareIntent(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null);
    }
}
