/*
 * Receives messages carrying a task tag and an icon file path, and refreshes ItemListAdapter once
 * that icon file decodes, so getView finds the icon and draws it.
 */
package stanley.screen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import stanley.bx.screen.util.AppHelper;
import stanley.bx.screen.util.StringConstants;

class AdapterRefreshHandler extends Handler {
    final ItemListAdapter adapter;

    AdapterRefreshHandler(ItemListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int taskTag = data.getInt(StringConstants.encodedString74);
        String iconFile = data.getString(StringConstants.encodedString73);

        if (iconFile != null) {
            Bitmap bitmap = AppHelper.decodeBitmap(this.adapter.context, iconFile, false);
            // Tag -1 is the one ItemListAdapter gives to icon downloads. The decoded bitmap only
            // confirms that the file is readable before the list is redrawn.
            if (bitmap != null && taskTag == -1) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
