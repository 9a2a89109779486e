/*
 * Turns a two-finger pinch on the displayer's web view into zoomIn and zoomOut calls. When the
 * second finger goes down, both points are recorded as the baseline. On each two-finger move, the
 * new spacing is compared with the baseline spacing, the view is zoomed if the change is at least
 * 25 pixels, and the current points become the new baseline. Lifting the last finger resets the
 * baseline to -1 markers, and onTouch returns false so the view still receives every event.
 */
package com.rentetix.adsdk;

import android.view.MotionEvent;
import android.view.View;

final class PinchZoomListener
  implements View.OnTouchListener
{
  /**
   * Baseline positions for pointer 0 and pointer 1; -1 marks a reset baseline.
   */
  private float downX0;
  private float downX1;
  private float downY0;
  private float downY1;
  private AdDisplayer displayer;
  /**
   * Positions from the current move event, copied into the baseline after each comparison.
   */
  private float moveX0;
  private float moveX1;
  private float moveY0;
  private float moveY1;

  PinchZoomListener(AdDisplayer adDisplayer)
  {
    this.displayer = adDisplayer;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_UP:
      // ACTION_UP comes with the last finger, so the count is 1 and the baseline is reset.
      if (event.getPointerCount() < 2)
      {
        this.downX0 = -1.0F;
        this.downY0 = -1.0F;
        this.downX1 = -1.0F;
        this.downY1 = -1.0F;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      // Skipped only when both recorded x values hold the -1 reset marker.
      if ((event.getPointerCount() == 2) && ((this.downX0 != -1.0F) || (this.downX1 != -1.0F)))
      {
        this.moveX0 = event.getX(0);
        this.moveY0 = event.getY(0);
        this.moveX1 = event.getX(1);
        this.moveY1 = event.getY(1);
        float downDistance = (float)Math.sqrt(Math.pow(this.downX1 - this.downX0, 2) + Math.pow(this.downY1 - this.downY0, 2));
        float moveDistance = (float)Math.sqrt(Math.pow(this.moveX1 - this.moveX0, 2) + Math.pow(this.moveY1 - this.moveY0, 2));
        // Example: a baseline spacing of 100 and a move spacing of 70 gives 30, so zoomOut; 100
        // and 130 gives zoomIn; 100 and 120 differ by only 20, so no zoom.
        if (downDistance - moveDistance >= 25.0F)
        {
          this.displayer.webView.zoomOut();
        }
        else if (moveDistance - downDistance >= 25.0F)
        {
          this.displayer.webView.zoomIn();
        }
        // The baseline moves on every two-finger move, even without a zoom, so the 25-pixel change
        // is measured between consecutive move events, not from where the pinch began.
        this.downX0 = this.moveX0;
        this.downX1 = this.moveX1;
        this.downY0 = this.moveY0;
        this.downY1 = this.moveY1;
      }
      break;
    case MotionEvent.ACTION_POINTER_2_DOWN:
      // second pointer down
      if (event.getPointerCount() == 2)
      {
        this.downX0 = event.getX(0);
        this.downY0 = event.getY(0);
        this.downX1 = event.getX(1);
        this.downY1 = event.getY(1);
      }
      break;
    default:
      break;
    }
    return false;
  }
}
