/*
 * Full-screen in-app browser that loads the "url" extra in a WebView with JavaScript and zoom
 * enabled. It holds back network images until the page finishes loading. Below the page sits a bar
 * of four buttons that close, go back, go forward, or hand the current URL to another app through
 * ACTION_VIEW. The Back key steps back through page history before it closes the activity. Any
 * exception while building the views finishes the activity.
 */
package com.dornetor.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dornetor.ad.banner.model.ScreenInfo;

public class WebViewActivity extends Activity implements OnClickListener {

	int buttonSize = 60;
	WebView webView;
	private RelativeLayout mainLayout;
	private Context context = this;


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case 991:
			if (this.webView != null) {
				this.webView.clearView();
			}
			finish();
			break;
		case 992:
			if (this.webView != null && this.webView.canGoBack()) {
				this.webView.goBack();
			}
			break;
		case 993:
			if (this.webView != null && this.webView.canGoForward()) {
				this.webView.goForward();
			}
			break;
		case 994:
			// Only a non-empty URL is handed off; if no app can open it, the exception is
			// swallowed and the page stays as it is.
			if (this.webView.getUrl() != null
					&& !this.webView.getUrl().equals("")) {
				try {
					Uri uri = Uri
							.parse(this.webView.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW,
							uri);
					startActivity(intent);
				} catch (Exception ex) {
				}
			}
			break;
		}
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = new RelativeLayout(this);

		// This must run before setContentView at the end of onCreate, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		try {
			Intent intent = getIntent();
			try {
				this.webView = new WebView(this);
			} catch (Exception ex) {
				// 创建失败时再尝试创建一次
				this.webView = null;
				this.webView = new WebView(this);
			}
			this.webView.getSettings()
					.setJavaScriptEnabled(true);
			this.webView.getSettings()
					.setUseWideViewPort(true);
			this.webView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			this.webView.getSettings()
					.setCacheMode(WebSettings.LOAD_DEFAULT);
			// Images stay blocked until onPageFinished unblocks them, so the page text shows
			// before its images.
			this.webView.getSettings()
					.setBlockNetworkImage(true);
			this.webView.getSettings()
					.setSupportZoom(true);
			this.webView.getSettings()
					.setBuiltInZoomControls(true);
			this.webView.setHorizontalScrollBarEnabled(false);
			this.webView.setVerticalScrollBarEnabled(false);

			// With no extras bundle this throws, and the outer catch turns that into finish().
			String url = intent.getExtras().getString("url");
			this.webView.setWebChromeClient(new WebChromeClient());
			this.webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// 加载HTML完后显示图片
					webView.getSettings()
							.setBlockNetworkImage(false);

					super.onPageFinished(view, url);
				}
			});

			try {
					webView.loadUrl(url);
			} catch (Exception ex) {
				finish();
			}

			int screenW = ScreenInfo.getInstance(this).getWidth();
			// On screens wider than 480 the bar wraps its buttons; narrower screens get a fixed
			// bar 40 pixels high.
			RelativeLayout.LayoutParams bottomparams = (screenW > 480) ? 
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT) :
			 new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 40);		
			bottomparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
			RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Places the web view above the bottom bar (id 100).
			webviewparams.addRule(RelativeLayout.ABOVE, 100);
			mainLayout.addView(webView, webviewparams);

			// Bottom bar: close, back, forward, open in the outside browser (ids 991 to 994).
			LinearLayout bottomBar = new LinearLayout(this);
			// This id must match the ABOVE rule on the web view's params so the page ends where
			// the bar begins.
			bottomBar.setId(100);
			String[] words = { "Close", "Back", "Forward", "Browser" };
			for (int i = 0; i < words.length; i++) {
				Button button = new Button(this);
				// Ids 991 + i tie each label to its case in onClick, so reordering words changes
				// which action each button performs.
				button.setId(991 + i);
				button.setText(words[i]);
				button.setOnClickListener(this);
				// Weight 1 shares the spare width equally among the four buttons.
				bottomBar.addView(button, new LinearLayout.LayoutParams(buttonSize, buttonSize, 1));
			}
			mainLayout.addView(bottomBar, bottomparams);
		} catch (Exception e) {
			finish();
		}

		// This still runs after a caught failure, even though finish() has already been requested.
		setContentView(this.mainLayout);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(this.webView!=null){
			webView.stopLoading();
			webView.clearView();
		}
		this.webView = null;
		this.mainLayout = null;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean res = true;
		// Going back in history comes first; Back closes the activity only when there is no
		// history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
			this.webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView != null) {
				this.webView.clearView();
			}
			finish();
		} else {
			// Other keys keep the default handling.
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

}
