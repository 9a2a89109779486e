package com.dravilix.aads;

import strings.StringPool;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The web view an ad page runs in. State 0 is the in-app browser: it shows itself full screen
 * with zoom buttons, and tells CallbackHolder.closeListener when it closes.
 */
final class AdContainer extends android.webkit.WebView implements CallbackListener {

	WebViewCallback listener;
	WebViewCallback callback;
	int state;
	int width = ViewGroup.LayoutParams.MATCH_PARENT;
	int height = ViewGroup.LayoutParams.MATCH_PARENT;
	private final LayoutHandler layoutHandler = new LayoutHandler(this);
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private RepeatController zoom;

	AdContainer(Context context, int state) {
		super(context);
		this.state = state;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new AdWebViewClient(this, context));
		setWebChromeClient(new ChromeClient(this, context));
		setDownloadListener(new DownloadHandler(this, context));
		if (state == 0) {
			FrameLayout frame = new FrameLayout(context);
			frame.addView(this);
			zoom = new RepeatController(context, this);
			frame.addView(zoom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
			Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.setContentView(frame);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if (CallbackHolder.closeListener != null) {
						CallbackHolder.closeListener.onClose();
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Applies a new size through the layout handler.
	 */
	final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		layoutHandler.sendEmptyMessage(0);
	}

	/**
	 * Hands a link to an outside app; store links are also shown to the listener.
	 */
	final void handleUrl(Context context, String url) {
		if (url.startsWith(StringPool.get(317)) && listener != null) {
			listener.shouldOverrideMarketUrlLoading(this, url);
		}
		Intent intent = new Intent(StringPool.get(263), Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.warn(e.toString());
		}
	}

	/**
	 * Runs a script string from the SDK in this page, on the main thread.
	 */
	@Override
	public final void onCallback(final String script) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				loadUrl(script);
			}
		});
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (zoom != null) {
			zoom.show();
		}
		return super.onTouchEvent(event);
	}
}
