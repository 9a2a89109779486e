/*
 * Listens for an animation's end and hands the follow-up work to the ad view's UI handler as an
 * AnimationCallbackTask, which reads the final fields kept here.
 */
package com.dravilix.aads;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

    final String callbackName;
    final int startValue;
    final int endValue;
    final AdView adView;

    AnimationEndListener(AdView adView, String callbackName, int startValue, int endValue) {
            this.adView = adView;
            this.callbackName = callbackName;
            this.startValue = startValue;
            this.endValue = endValue;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
            // If the view has no UI handler, the end event is dropped and neither the callback nor
            // the finish step runs.
            if (AdView.getUiHandler(adView) != null) {
                    AdView.getUiHandler(adView).post(new AnimationCallbackTask(this));
            }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Intentionally left blank
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Intentionally left blank
    }

}
