package stanley.vage.cover.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that takes the full height of its rows, since it sits inside a scroll view.
 */
class RelatedGridView extends GridView
{
    RelatedGridView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
