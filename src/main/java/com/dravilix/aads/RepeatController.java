package com.dravilix.aads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Zoom-in and zoom-out buttons for a web view. They hide 5 s after they were shown or last
 * clicked.
 */
final class RepeatController extends LinearLayout implements Handler.Callback {

	static final int HIDE = 8533591;
	final Handler handler = new Handler(Looper.getMainLooper(), this);

	RepeatController(Context context, final WebView webView) {
		super(context);
		RepeatingImageButton zoomIn = new RepeatingImageButton(this, context, this);
		zoomIn.setImageResource(android.R.drawable.btn_plus);
		zoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.zoomIn();
			}
		});
		RepeatingImageButton zoomOut = new RepeatingImageButton(this, context, this);
		zoomOut.setImageResource(android.R.drawable.btn_minus);
		zoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.zoomOut();
			}
		});
		addView(zoomIn);
		addView(zoomOut);
		show();
	}

	final void show() {
		setVisibility(VISIBLE);
		handler.removeMessages(HIDE);
		handler.sendEmptyMessageDelayed(HIDE, 5000L);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == HIDE) {
			setVisibility(GONE);
		}
		return true;
	}
}
