package stanley.bx.screen.preview;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid measured at the height of all its rows, so it scrolls with its ScrollView instead of
 * inside it.
 */
public class FullHeightGrid extends GridView {

	public FullHeightGrid(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
