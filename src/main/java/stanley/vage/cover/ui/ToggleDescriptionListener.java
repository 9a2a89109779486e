package stanley.vage.cover.ui;

import android.view.View;
import android.view.View.OnClickListener;

import stanley.vage.cover.util.BitmapUtil;

/**
 * Toggles the description between the five-line limit and the larger limit, and swaps the arrow
 * image to match.
 */
class ToggleDescriptionListener implements OnClickListener
{
    final CoverDetailView owner;

    ToggleDescriptionListener(CoverDetailView owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
        // The flag is true while the description is limited to five lines, its starting state.
        if (owner.collapsed)
        {
            // Unfolding lifts the line limit.
            owner.descriptionView.setMaxLines(Integer.MAX_VALUE);
            owner.toggleButton.setImageDrawable(BitmapUtil.loadDrawable(owner.context,
                    7));
            owner.collapsed = false;
        } else
        {
            owner.descriptionView.setMaxLines(5);
            owner.toggleButton.setImageDrawable(BitmapUtil.loadDrawable(owner.context,
                    1));
            owner.collapsed = true;
        }
    }
}
