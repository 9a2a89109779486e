package com.dornetor.ad.banner.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The banner's three enter animations for a newly shown ad.
 */
public final class AnimationHelper {

	private static final long DURATION = 500;

	private AnimationHelper() {
	}

	/**
	 * Slides the view in from the right.
	 */
	public static void playEnterAnimation(View v) {
		play(v, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f));
	}

	/**
	 * Slides the view in from the top.
	 */
	public static void playAlternateEnterAnimation(View v) {
		play(v, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f));
	}

	/**
	 * Fades the view in.
	 */
	public static void playDefaultEnterAnimation(View v) {
		play(v, new AlphaAnimation(0f, 1f));
	}

	private static void play(View v, Animation animation) {
		animation.setDuration(DURATION);
		v.startAnimation(animation);
	}
}
