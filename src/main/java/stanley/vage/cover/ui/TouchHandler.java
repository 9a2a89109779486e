/*
 * Receives touch events from non-primary overlays together with their mode. Its boolean result
 * becomes the return value of onTouchEvent.
 */
package stanley.vage.cover.ui;

import android.view.MotionEvent;

public interface TouchHandler{
	public boolean handleTouch(MotionEvent evt, int mode);
}
