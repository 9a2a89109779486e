package com.rentetix.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** The banner: put it in a layout and call loadAd(). It shows the ad page of the server's banner reply. */
public final class AdBannerView extends RelativeLayout {
	private final AdWebView webView;
	private final int adWidth;
	private final int adHeight;
	private AdStatusListener statusListener;

	public AdBannerView(Context context) {
		this(context, null);
	}

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AdConfig.init(context);
		float density = getResources().getDisplayMetrics().density;
		adWidth = (int) (320 * density);
		adHeight = (int) (50 * density);
		webView = new AdWebView(context);
		webView.addJavascriptInterface(new PageJsHandler(webView), AdWebView.PAGE_NAME);
		webView.addJavascriptInterface(new AdWebViewHolder(webView), AdWebView.DEVICE_NAME);
		webView.setVisibility(View.INVISIBLE);
		addView(webView, new RelativeLayout.LayoutParams(adWidth, adHeight));
	}

	/** Requests a banner ad unless a load or an action is in progress. */
	public void loadAd() {
		if (!AdWebView.busy) {
			AdWebView.load(webView, AdConfig.serverUrl + "/banner.json");
		}
	}

	public void setStatusListener(AdStatusListener listener) {
		statusListener = listener;
	}

	public AdStatusListener getStatusListener() {
		return statusListener;
	}

	public int getAdWidth() {
		return adWidth;
	}

	public int getAdHeight() {
		return adHeight;
	}
}
