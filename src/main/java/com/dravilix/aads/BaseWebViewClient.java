package com.dravilix.aads;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the platform's SSL errors on as {@link SslErrorInfo}.
 */
class BaseWebViewClient extends WebViewClient {

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		onReceivedSslError(view, handler, new SslErrorInfo());
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslErrorInfo error) {
	}
}
