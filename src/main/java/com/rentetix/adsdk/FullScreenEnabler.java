/*
 * Switches the activity to the displayer's full-screen orientation and window flag, first saving
 * the current requested orientation on the displayer so that RestoreOrientationTask can put it
 * back on dismiss.
 */
package com.rentetix.adsdk;

import android.app.Activity;
import android.view.WindowManager;

final class FullScreenEnabler implements Runnable
{
 private AdDisplayer displayer;
 private final Activity activity;

 FullScreenEnabler(AdDisplayer adDisplayer, Activity activity)
 {
   this.displayer = adDisplayer;
   this.activity = activity;
 }

 public final void run()
 {
   // Read before the change below; otherwise the original orientation would be lost.
   this.displayer.savedOrientation = this.activity.getRequestedOrientation();
   this.activity.setRequestedOrientation(this.displayer.fullScreenOrientation);
   this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 }
}
