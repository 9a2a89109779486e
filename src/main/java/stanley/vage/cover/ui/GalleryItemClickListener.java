/*
 * Closes the full-screen overlay when one of its items is tapped and moves photoGallery's
 * selection to that same index, keeping the two galleries in step; taps while the overlay is
 * hidden are ignored.
 */
package stanley.vage.cover.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class GalleryItemClickListener implements OnItemClickListener
{
    final CoverDetailView owner;

    GalleryItemClickListener(CoverDetailView owner)
    {
        this.owner = owner;
    }

    public void onItemClick(AdapterView adapterview, View view, int index, long id)
    {
        if (owner.imageGallery.getVisibility() == View.VISIBLE)
        {
            owner.imageGallery.setVisibility(View.GONE);
            owner.photoGallery.setSelection(index);
        }
    }
}
