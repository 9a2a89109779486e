package stanley.vage.cover.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.util.List;

/**
 * A horizontal image gallery that draws position indicator bitmaps
 * along its bottom edge.
 */
public class ImageGallery extends Gallery{
	
	private final static int ITEM_SPACING = 10;
	
	private Bitmap unselectedBitmap;
	private Bitmap selectedBitmap;
	/**
	 * Stored by the int constructor but not read by any code in this class.
	 */
	int startPosition = -2;
	
	public ImageGallery(Context context) {
		this(context, null);
	}
	
	public ImageGallery(Context context, int startPosition) {
		this(context, null);
		this.startPosition = startPosition;
	}
	
	public ImageGallery(Context context, AttributeSet attrs) {
		super(context,attrs);
		setAdapter(new ImageAdapter(this));
	}	

	
	/**
	 * Draws one indicator bitmap per adapter item, using the selected
	 * bitmap for the currently selected position.
	 * @param canvas the current drawing canvas
	 */
	private void drawBitmaps(Canvas canvas) {
		SpinnerAdapter adapter = getAdapter();
		int count = adapter.getCount();
	
		if(count > 0 && unselectedBitmap != null && selectedBitmap != null) {
			int width = unselectedBitmap.getWidth();
			int height = unselectedBitmap.getHeight();
			// Only the selected position uses the selected bitmap; both bitmaps are assumed to
			// share the unselected bitmap's size.
			int position = getSelectedItemPosition();
			
			int parentWidth = getWidth();
			
			// Centres the row of indicators: with count 3, width 20 and parent width 200, x starts
			// at (200 - 60 - 20) / 2 = 60.
			int x = (parentWidth - (width * count) - (ITEM_SPACING * (count-1))) / 2;
			// Places the indicators ITEM_SPACING pixels above the bottom edge, sized by the
			// unselected bitmap.
			int y = getHeight() - height - ITEM_SPACING;
			
			for(int i = 0; i < count; ++i) {
				if(i != position) {
					canvas.drawBitmap(unselectedBitmap, x,y, null);
				}
				else {
					canvas.drawBitmap(selectedBitmap, x, y, null);
				}
				
				x += width + ITEM_SPACING;
			}
		}
	}
	
	/**
	 * Swipe detector that allows us to derive the swipe direction.
	 * @param start motion event's first pointer detection
	 * @param end motion event's latest detection
	 * @return a boolean indicating whether we swiped to the right or not
	 */
	private boolean isSwipeRight(MotionEvent start, MotionEvent end) {
		return (end.getX() > start.getX());
	}
	
	/**
	 * Replaces the bitmap of an item view.
	 * @param bitmap the new image
	 * @param position the position to set the new image
	 */
	public void setItemBitmap(Bitmap bitmap, int position) {
		ImageAdapter adapter = ((ImageAdapter) getAdapter());
		// Replaces an existing entry, so position must already be within the item list or set
		// throws.
		adapter.getItems().set(position, bitmap);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the unselectedBitmap and selectedBitmap to be drawn after
	 * the gallery is drawn.
	 * @param unselectedBitmap
	 * @param selectedBitmap
	 */
	public void setBitmaps(Bitmap unselectedBitmap, Bitmap selectedBitmap) {
		this.unselectedBitmap = unselectedBitmap;
		this.selectedBitmap = selectedBitmap;
		// Both bitmaps must be non-null here, or setDensity throws.
		this.unselectedBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
		this.selectedBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
	}
	
	/**
	 * Sets the items to show in the gallery
	 * @param items a list of images
	 */
	@SuppressWarnings("unchecked")
	public void setItems(List items) {
		((ImageAdapter) getAdapter()).setItems(items);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Indicators are drawn after the gallery content so they stay on top of the images.
		super.draw(canvas);
		drawBitmaps(canvas);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean swipeRight = isSwipeRight(e1, e2);
		// A rightward swipe moves to the previous item, as the left d-pad key would, so each fling
		// advances exactly one item.
		int keyCode = (swipeRight) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		
		onKeyDown(keyCode, null);
		// Always reports the fling as consumed, so the default gallery fling scrolling never runs.
		return true;
	}
}
