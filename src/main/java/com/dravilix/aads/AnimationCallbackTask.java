/*
 * Runs on the ad view's UI handler after an animation ends. It reports the listener's callback
 * name to the view's callback target, then finishes the animation with the listener's start and
 * end values.
 */
package com.dravilix.aads;

import decoder.StringDecoder;

final class AnimationCallbackTask implements Runnable {
	private AnimationEndListener listener;
	
    AnimationCallbackTask (AnimationEndListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            // The callback name is optional; when it is null, only the finish step runs.
            if (listener.callbackName != null) {
            	AdView.getCallbackTarget(listener.adView).onCallback(StringDecoder.decode(170) +listener.callbackName+StringDecoder.decode(2359));
            }
            AdView.finishAnimation(listener.adView, listener.startValue, listener.endValue, 1);
        } catch (Throwable t) {
        	
        }
    }
}
