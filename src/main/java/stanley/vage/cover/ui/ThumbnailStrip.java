/*
 * Lays out a horizontal row of image buttons, one per bitmap, each tagged with its list position
 * so ThumbnailClickHandler can report that index to the SelectionListener. setThumbnails creates
 * the buttons and setThumbnail later swaps the image of one of them, so the two must be called in
 * that order.
 */
package stanley.vage.cover.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import stanley.vage.cover.util.BitmapUtil;
import stanley.vage.cover.util.DeviceUtils;

public class ThumbnailStrip extends LinearLayout
{

    private Context context;
    SelectionListener listener = null;
    public static int instanceCount = 0;
    ImageButton thumbnailButton;

    public ThumbnailStrip(Context context)
    {
        super(context);
        this.context = context;
        this.setBackgroundColor(0xffECECEC);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * Finds the button by child position, which matches its tag when the strip was empty before
     * setThumbnails. An index with no child makes getChildAt return null, and this line then
     * throws.
     */
    public void setThumbnail(Bitmap bitmap, int index)
    {
        ImageButton btn = (ImageButton) this.getChildAt(index);
        btn.setBackgroundDrawable(BitmapUtil.createDrawable(context, bitmap));
    }

    /**
     * Each call appends buttons after any that are already present; none are removed here.
     */
    public void setThumbnails(List bitmaps)
    {
        for (int i = 0; i < bitmaps.size(); i++)
        {
            thumbnailButton = new ImageButton(context);
            thumbnailButton.setBackgroundDrawable(BitmapUtil.createDrawable(context, (Bitmap) bitmaps.get(i)));
            thumbnailButton.setTag(Integer.valueOf(i));
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, ((Bitmap) bitmaps.get(i)).getHeight());
            btnParams.weight = 1;
            int margin = DeviceUtils.dipToPx(context, 3);
            btnParams.bottomMargin = btnParams.topMargin = margin;
            btnParams.leftMargin = btnParams.rightMargin = margin;
            this.addView(thumbnailButton, btnParams);
            thumbnailButton.setOnClickListener(new ThumbnailClickHandler(this));
            if (bitmaps.size() > 0)
            {
                // Runs ThumbnailLayoutTask later on the UI thread, after this call returns, with
                // the whole list and this button's params.
                thumbnailButton.post(new ThumbnailLayoutTask(this, bitmaps, btnParams));
            }
        }
    }

    public void setListener(SelectionListener lis)
    {
        listener = lis;
    }
}
