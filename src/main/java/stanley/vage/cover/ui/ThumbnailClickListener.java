/*
 * Opens the owner's full-screen overlay gallery and selects the same index that was tapped in
 * photoGallery.
 */
package stanley.vage.cover.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ThumbnailClickListener implements OnItemClickListener
{
    final CoverDetailView owner;

    ThumbnailClickListener(CoverDetailView owner)
    {
        this.owner = owner;
    }

    public void onItemClick(AdapterView adapterview, View view, int index, long id)
    {
        owner.imageGallery.setVisibility(View.VISIBLE);
        owner.imageGallery.setSelection(index);
    }
}
