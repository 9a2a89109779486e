/*
 * Callbacks for WebView page start and finish, load errors, icons, titles, custom views and market
 * URLs. AdViewCallback implements them and acts only on page finished, which it logs, and received
 * error, which puts its AdView into an error state.
 */
package com.dravilix.aads;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

interface WebViewCallback {
	void onPageFinished(WebView webView, String url);

	void onPageStarted(WebView webView, String url, Bitmap favicon);

	void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

	void onReceivedIcon(WebView webView, Bitmap icon);

	void onReceivedTitle(WebView webView, String title);

	void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

	void shouldOverrideMarketUrlLoading(WebView webView, String url);
}
