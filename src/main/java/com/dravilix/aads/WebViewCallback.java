package com.dravilix.aads;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Page and view events passed on from the web clients to the ad code.
 */
interface WebViewCallback {
	void onPageFinished(WebView webView, String str);

	void onPageStarted(WebView webView, String str, Bitmap bitmap);

	void onReceivedError(WebView webView, int i, String str, String str2);

	void onReceivedIcon(WebView webView, Bitmap bitmap);

	void onReceivedTitle(WebView webView, String str);

	void onShowCustomView(View view, int i, WebChromeClient.CustomViewCallback customViewCallback);

	void shouldOverrideMarketUrlLoading(WebView webView, String str);
}
