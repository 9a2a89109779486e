package com.dravilix.aads;

import strings.StringPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Routes page events from an ad WebView to the container's listener, and decides how each clicked
 * URL is opened.
 */
final class AdWebViewClient extends BaseWebViewClient {

	private AdContainer container;
	private Context context;

	AdWebViewClient(AdContainer container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Listener failures are swallowed so a faulty listener cannot stop the base class from
		// handling the event.
		if (this.container.listener != null) {
			try {
				this.container.listener.onPageFinished(view, url);
			} catch (Exception e) {
			}
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (this.container.listener != null) {
			try {
				this.container.listener.onPageStarted(view, url, favicon);
			} catch (Exception e) {
			}
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (this.container.listener != null) {
			try {
				this.container.listener.onReceivedError(view, errorCode,
						description, failingUrl);
			} catch (Exception e) {
			}
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslErrorInfo error) {
		// Any SSL error cancels the load; the page is never continued past a certificate problem.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs with one of these prefixes go straight to the container instead of loading in the
		// WebView.
		if (url.startsWith(StringPool.get(317)) || url.startsWith(StringPool.get(327)) || url.startsWith(StringPool.get(332))
				|| url.startsWith(StringPool.get(337)) || url.startsWith(StringPool.get(345)) || url.startsWith(StringPool.get(352))
				|| url.startsWith(StringPool.get(359))) {

			container.handleUrl(context, url);

		} else if (url.indexOf(StringPool.get(370)) != -1 || url.indexOf(StringPool.get(389)) != -1) {

			// The URL is rebuilt from the first pooled prefix plus the tail that starts at the
			// marker found by indexOf. If that marker is absent, indexOf returns -1 and substring
			// throws.
			container.handleUrl(context,
					StringPool.get(317) + url.substring(url.indexOf(StringPool.get(405))));

		} else if (url.startsWith(StringPool.get(417))) {

			// The matched prefix is swapped for the second pooled prefix. This assumes pool
			// entries 417 and 423 have the same length.
			container.handleUrl(context,
					StringPool.get(327) + url.substring(StringPool.get(423).length()));

		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView that every URL was handled here, including the ones
		// reloaded through loadUrl.
		return true;
	}
}
