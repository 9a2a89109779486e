/*
 * Turns a thumbnail button tap into showImageAt on the strip's listener, using the button's
 * Integer tag, its position, as the index.
 */
package stanley.vage.cover.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ThumbnailClickHandler implements OnClickListener
{
    final ThumbnailStrip owner;

    ThumbnailClickHandler(ThumbnailStrip owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
        // setListener must have run before any tap, since the listener is used without a null
        // check.
        owner.listener.showImageAt((Integer) v.getTag());
    }
}
