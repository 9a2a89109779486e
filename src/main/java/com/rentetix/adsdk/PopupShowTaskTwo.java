/*
 * Runnable with the same steps as PopupShowTask: it shows the displayer's popup at (offsetX,
 * offsetY) in the anchor view's window with NO_GRAVITY, then calls update with the stored width
 * and height.
 */
package com.rentetix.adsdk;

import android.view.Gravity;
import android.view.View;

final class PopupShowTaskTwo
  implements Runnable
{
  private AdDisplayer displayer;
  private final View view;
  private final int offsetX;
  private final int offsetY;
  private final int width;
  private final int height;

  PopupShowTaskTwo(AdDisplayer adDisplayer, View anchor, int x, int y, int w, int h)
  {
    this.displayer = adDisplayer;
    this.view = anchor;
    this.offsetX = x;
    this.offsetY = y;
    this.width = w;
    this.height = h;
  }

  public final void run()
  {
    this.displayer.popupWindow.showAtLocation(this.view, Gravity.NO_GRAVITY, this.offsetX, this.offsetY);
    // update with force true repositions the window even when the offsets match its current
    // position.
    this.displayer.popupWindow.update(this.offsetX, this.offsetY, this.width, this.height, true);
  }
}
