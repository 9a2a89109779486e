/*
 * Backs a list of ConfigItem adverts, one row per item, drawing each row's icon, title and
 * subtitle. Icons live on external storage in a folder per iconType; a missing icon is queued for
 * download with tag -1, and AdapterRefreshHandler redraws the list once a downloaded icon decodes.
 * onClick reads a row position from the tapped view's tag and passes that item to an optional
 * ItemSelectListener.
 */
package stanley.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stanley.bx.screen.ads.ConfigItem;
import stanley.vage.cover.download.DownloadTask;
import stanley.bx.screen.preview.BitmapCache;
import stanley.bx.screen.util.AppHelper;
import stanley.bx.screen.util.BitmapLoader;
import stanley.bx.screen.util.StringConstants;

public class ItemListAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    private List items;
    private Handler handler;
    private AdvertDownloadListener downloader;
    private ItemSelectListener selectListener = null;

    /**
     * The given list is held by reference rather than copied, so changes to it show after
     * notifyDataSetChanged; the empty list assigned first is replaced at once.
     */
    public ItemListAdapter(Context context, List items) {
        this.items = new ArrayList();
        this.handler = new AdapterRefreshHandler(this);

        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView view = (ListItemView) convertView;
        // The default drawable is built for every row and stays in place when external storage is
        // not mounted or the icon has not arrived yet.
        Bitmap originBitmap = BitmapLoader.loadBitmap(this.context, 5);
        Drawable drawable = BitmapLoader.createDrawable(this.context, originBitmap);
        ListItemView listItemView;

        // Recycled rows are reused, so every field below is set on each call to avoid showing a
        // previous item's content.
        if (view == null) {
            listItemView = new ListItemView(this, this.context);
        } else {
            listItemView = view;
        }

        // icon
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String iconPath = Environment.getExternalStorageDirectory() + "/" + StringConstants.encodedString5 + "/"
                    + ((ConfigItem) this.items.get(position)).iconType + "/" + StringConstants.encodedStringE;
            File file = new File(iconPath);
            if (file.exists()) {
                drawable = BitmapCache.getCachedDrawable(this.context, iconPath);
            } else {
                // A new listener and task are created each time getView finds the icon missing;
                // the field holds only the most recent listener.
                this.downloader =
                        new AdvertDownloadListener(this.context, (ConfigItem) this.items.get(position), this.handler);

                DownloadTask task = new DownloadTask(((ConfigItem) this.items.get(position)).tag, AppHelper.getTaskFile(
                        this.context, StringConstants.encodedStringE, ((ConfigItem) this.items.get(position)).iconType),

                        0);
                // Tag -1 is what AdapterRefreshHandler checks before refreshing the list.
                task.setTag(-1);
                NetworkUtil.enqueueDownload(this.context, task, downloader);
            }
        }
        listItemView.iconView.setImageDrawable(drawable);
        listItemView.titleView.setText(((ConfigItem) this.items.get(position)).url);
        listItemView.subtitleView.setText(((ConfigItem) this.items.get(position)).trackingUrl);

        // style
        if (position % 2 != 0) {
            listItemView.setAlternateStyle();
        } else {
            listItemView.setBackgroundDrawable(null);
        }

        return listItemView;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be the Integer row position.
        ConfigItem configItem = (ConfigItem) this.items.get((Integer) v.getTag());
        if (selectListener != null) {
            selectListener.onItemSelected(configItem);
        }
    }
}
