package com.rentetix.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The landing page of an ad click, a full-screen dialog over the host. */
final class AdWebPage extends Dialog {
	/** The page open now, or null. */
	static AdWebPage activePage;
	static Context appContext;
	WebView webView;
	private final FullScreenAdListener listener;

	private AdWebPage(Context context, String url, FullScreenAdListener listener) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.listener = listener;
		appContext = context.getApplicationContext();
		webView = new AdWebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new PageJsBridge(this), AdWebView.PAGE_NAME);
		webView.addJavascriptInterface(new PageFeatures(this), AdWebView.DEVICE_NAME);
		setContentView(webView);
		webView.loadUrl(url);
	}

	/** Opens url; the full-screen ad's listener, when given, hears onAdDismiss() when the page closes. */
	static void open(Context context, String url, FullScreenAdListener listener) {
		activePage = new AdWebPage(context, url, listener);
		activePage.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		activePage = null;
		if (listener != null) {
			listener.onAdDismiss();
		}
	}
}
