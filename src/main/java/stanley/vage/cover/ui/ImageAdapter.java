package stanley.vage.cover.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of an ImageGallery: one full-size image view per bitmap. The item list is live, so
 * ImageGallery.setItemBitmap can replace an entry in place.
 */
public class ImageAdapter extends BaseAdapter
{
    private final ImageGallery owner;
    private final List items = new ArrayList();

    public ImageAdapter(ImageGallery owner)
    {
        this.owner = owner;
    }

    public List getItems()
    {
        return items;
    }

    /**
     * Copies the bitmaps into the adapter's own list, so a caller's fixed-size list still allows
     * later replacements.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List bitmaps)
    {
        items.clear();
        if (bitmaps != null)
            items.addAll(bitmaps);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView
                : new ImageView(owner.getContext());
        view.setImageBitmap((Bitmap) items.get(position));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
