package com.dornetor.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetor.ad.banner.config.AdConfig;
import com.dornetor.ad.banner.model.AdInfo;

/**
 * The view that shows one ad's text inside the banner; a tap passes the click on to the banner.
 */
final class AdDisplayView extends TextView {

	/**
	 * Sent with the click report: the tap was on the ad's text.
	 */
	static final int VIEW_TYPE_TEXT = 0;

	private AdDisplayView(Context context) {
		super(context);
	}

	static AdDisplayView create(Context context) {
		return new AdDisplayView(context);
	}

	/**
	 * Shows ad, sized by AdConfig.adWidth and adHeight when they are set.
	 */
	void bind(final AdBanner banner, final AdInfo ad) {
		setText(ad.getText());
		setGravity(Gravity.CENTER);
		setLayoutParams(new RelativeLayout.LayoutParams(
				AdConfig.adWidth > 0 ? AdConfig.adWidth : LayoutParams.MATCH_PARENT,
				AdConfig.adHeight > 0 ? AdConfig.adHeight : LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				banner.performAdManagerAddClickResp(VIEW_TYPE_TEXT, ad, ad.getUrl());
			}
		});
	}

	void release() {
		setOnClickListener(null);
	}
}
