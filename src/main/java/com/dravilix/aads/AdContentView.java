package com.dravilix.aads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * An overlay ad over the Activity: the page at url in a web view of width x height at (offsetX,
 * offsetY). It fades in over duration ms when animated, and with autoClose it closes duration ms
 * after it is shown. A tap beside the ad closes it.
 */
final class AdContentView extends RelativeLayout {

	AdContentView(AdView adView, Context context, String url, boolean animated, int width,
			int height, int offsetX, int offsetY, int duration, boolean autoClose, String message) {
		super(context);
		AdContainer web = new AdContainer(context, 1);
		web.addJavascriptInterface(adView, AdView.JS_AD);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = offsetX;
		params.topMargin = offsetY;
		addView(web, params);
		web.loadUrl(url);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		if (animated) {
			Animation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(duration);
			web.startAnimation(fade);
		}
		if (autoClose) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					close();
				}
			}, animated ? 2L * duration : duration);
		}
	}

	/**
	 * Removes the overlay and frees the shared slot for the next one.
	 */
	final void close() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (AdView.getAdContentView() == this) {
			AdView.setAdContentView(null);
		}
	}
}
