package com.rentetix.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen ad: {@code AdDisplayer d = AdDisplayer.getInstance(activity); d.setListener(l); d.loadAd();}
 * then {@code d.showAd()} after {@link FullScreenAdListener#onReceiveAd()} (or at once when displayType is 1).
 */
public final class AdDisplayer {
	/** The host activity. */
	static Context context;
	/** 1: the ad is shown as soon as it is loaded; otherwise the host calls showAd() after onReceiveAd(). */
	public static int displayType = 0;
	private static AdDisplayer instance;

	FullScreenAd fullScreenAd;
	FullScreenAdListener listener;
	Handler handler;
	/** Cache files the next ads still need; dismissing purges the rest. */
	List<String> keptPaths = new ArrayList<String>();
	int fullScreenState;
	int savedOrientation;
	int fullScreenOrientation;
	AdWebView webView;
	PopupWindow popupWindow;
	private boolean pageLoaded;

	private AdDisplayer() {
	}

	public static AdDisplayer getInstance(Context context) {
		AdDisplayer.context = context;
		AdConfig.init(context);
		if (instance == null) {
			instance = new AdDisplayer();
		}
		return instance;
	}

	public void setListener(FullScreenAdListener listener) {
		this.listener = listener;
	}

	/** Requests an ad; the listener hears the result. */
	public void loadAd() {
		new AdLoadTask(this).execute();
	}

	/** Shows the loaded ad; false when there is none. */
	public boolean showAd() {
		if (fullScreenAd == null || (popupWindow != null && popupWindow.isShowing())) {
			return false;
		}
		showFullScreenAd(this, fullScreenAd);
		return true;
	}

	public void dismissDisplayer() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	static void showFullScreenAd(AdDisplayer d, FullScreenAd ad) {
		Activity activity = (Activity) context;
		d.webView = new AdWebView(activity);
		d.webView.displayer = d;
		d.webView.ad = ad;
		d.handler = AdWebView.getMessageHandler(d.webView);
		d.webView.setOnTouchListener(new PinchZoomListener(d));
		d.webView.setWebChromeClient(new JsDialogChromeClient(d));
		d.webView.addJavascriptInterface(new FullScreenPageJsBridge(d), AdWebView.PAGE_NAME);
		d.webView.addJavascriptInterface(new AdContainer(d), AdWebView.DEVICE_NAME);
		d.popupWindow = new AdPopupWindow(activity);
		d.popupWindow.setContentView(d.webView);
		d.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		d.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		d.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.popupWindow.setFocusable(true);
		d.popupWindow.setOnDismissListener(new DismissHandler(d));
		AdWebView.adId = ad.adid;
		AdWebView.adToken = ad.serverStamp;
		d.pageLoaded = false;
		d.fullScreenState = 1;
		d.fullScreenOrientation = ad.width > ad.height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		activity.runOnUiThread(new FullScreenEnabler(d, activity));
		activity.runOnUiThread(new PopupShowTask(d, activity.getWindow().getDecorView(), 0, 0, -1, -1));
		d.webView.loadUrl(ad.showURL);
		ad.showAction();
	}

	void onPageLoaded() {
		pageLoaded = true;
		AdWebView.pageLoadTime = System.currentTimeMillis();
		if (listener != null) {
			listener.onLoadAdComplete();
		}
	}

	/** True once per showing whose page has loaded. */
	static boolean shouldReport(AdDisplayer d) {
		boolean report = d.pageLoaded;
		d.pageLoaded = false;
		return report;
	}
}
