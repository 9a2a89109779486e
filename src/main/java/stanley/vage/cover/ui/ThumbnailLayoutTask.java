package stanley.vage.cover.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Runs once a thumbnail button is laid out: gives the button that holds these layout params the
 * height that keeps its bitmap's aspect ratio at the button's width.
 */
class ThumbnailLayoutTask implements Runnable
{
    final ThumbnailStrip strip;
    final List bitmaps;
    final LinearLayout.LayoutParams params;

    ThumbnailLayoutTask(ThumbnailStrip strip, List bitmaps, LinearLayout.LayoutParams params)
    {
        this.strip = strip;
        this.bitmaps = bitmaps;
        this.params = params;
    }

    public void run()
    {
        for (int i = 0; i < strip.getChildCount(); i++)
        {
            View button = strip.getChildAt(i);
            if (button.getLayoutParams() == params && button.getWidth() > 0)
            {
                Bitmap bitmap = (Bitmap) bitmaps.get((Integer) button.getTag());
                params.height = button.getWidth() * bitmap.getHeight() / bitmap.getWidth();
                button.setLayoutParams(params);
            }
        }
    }
}
