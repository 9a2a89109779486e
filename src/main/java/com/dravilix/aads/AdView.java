package com.dravilix.aads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

/**
 * The ad view a host puts in an Activity. {@link #loadAd()} asks {@link AdConfig#serverUrl} for an
 * ad off the UI thread and shows the page it answers; a failed load shows the error view. The page
 * reaches the SDK through three JavaScript interfaces: {@link #JS_AD} (this view's annotated
 * methods), {@link #JS_MEDIA} (microphone and video) and {@link #JS_LOG} (logging).
 */
public class AdView extends RelativeLayout implements ShowListener {

	static final String JS_AD = "aads";
	static final String JS_MEDIA = "aadsMedia";
	static final String JS_LOG = "aadsLog";

	/**
	 * The one overlay shown at a time, shared by all AdViews.
	 */
	private static AdContentView adContentView;

	final AdContainer container;
	final AudioController audio;
	/**
	 * 0 idle, 1 page loaded, 2 error.
	 */
	int state;
	boolean loading;
	/**
	 * Set once the ad was shown or clicked; later page errors then leave the view alone.
	 */
	boolean loaded;
	Thread loader;
	private final Context context;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final View errorView;
	private final AdListener adListener = new AdListener(this);
	private AdEventHandler eventHandler;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		container = new AdContainer(context, 1);
		container.listener = new AdViewCallback(this);
		container.callback = container.listener;
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		errorView = new View(context);
		errorView.setBackgroundColor(0xFFB00020);
		errorView.setVisibility(GONE);
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		audio = new AudioController(context, uiHandler);
		audio.showListener = this;
		audio.addListener(container);
		container.addJavascriptInterface(this, JS_AD);
		container.addJavascriptInterface(audio, JS_MEDIA);
		container.addJavascriptInterface(new LogWrapper(), JS_LOG);
	}

	/**
	 * The host's receiver of this view's events: a failure comes as "message:code".
	 */
	public void setEventHandler(AdEventHandler handler) {
		eventHandler = handler;
	}

	/**
	 * Asks the ad server for an ad; nothing happens while a load is running.
	 */
	public void loadAd() {
		if (loading) {
			return;
		}
		setLoading(this, true);
		showError(false);
		loader = new Thread() {
			@Override
			public void run() {
				AdResponse response;
				try {
					response = AdViewCallback.fetchAd(context, AdConfig.serverUrl);
				} catch (RuntimeException e) {
					response = new AdResponse(e.toString());
				}
				if (response.body != null) {
					uiHandler.post(new ContentLoadTask(AdView.this, response.body));
				} else {
					final String status = response.status;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							Logger.error(status);
							setState(AdView.this, 2);
							setLoading(AdView.this, false);
							showError(true);
						}
					});
				}
			}
		};
		loader.start();
	}

	/**
	 * Page call: opens a click-through URL.
	 */
	@JavascriptInterface
	public void open(String url) {
		uiHandler.post(new UrlOpenTask(this, url));
	}

	/**
	 * Page call: shows an overlay ad; a failure reaches the host as code -15.
	 */
	@JavascriptInterface
	public void display(String url, boolean animated, int width, int height, int offsetX,
			int offsetY, int duration, boolean autoClose, String message) {
		uiHandler.post(new AdDisplayTask(this, url, animated, width, height, offsetX, offsetY,
				duration, autoClose, message));
	}

	/**
	 * Page call: animates the ad's height from start to end px, then calls the page's function
	 * callbackName.
	 */
	@JavascriptInterface
	public void resize(final int start, final int end, final int duration, final String callbackName) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				container.setSize(container.width, start);
				Animation animation = new ScaleAnimation(1f, 1f, 1f, end / (float) Math.max(start, 1));
				animation.setDuration(duration);
				animation.setAnimationListener(new AnimationEndListener(AdView.this, callbackName, start, end));
				container.startAnimation(animation);
			}
		});
	}

	/**
	 * Places the video view: at the controller's frame, or over the whole ad in full screen.
	 */
	@Override
	public void onShow(int showType) {
		View video = audio.videoView;
		if (video == null) {
			return;
		}
		LayoutParams params;
		if (showType == SHOW_TYPE_FULLSCREEN) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			params = new LayoutParams(audio.width, audio.height);
			params.leftMargin = audio.offsetX;
			params.topMargin = audio.offsetY;
		}
		if (video.getParent() == null) {
			addView(video, params);
		} else {
			video.setLayoutParams(params);
		}
	}

	void showError(boolean show) {
		errorView.setVisibility(show ? VISIBLE : GONE);
		container.setVisibility(show ? GONE : VISIBLE);
	}

	static void handleClose(AdView v) {
		if (adContentView != null) {
			adContentView.close();
		}
		v.adListener.onEvent("close");
	}

	static AdContentView getAdContentView() {
		return adContentView;
	}

	static void setAdContentView(AdContentView view) {
		adContentView = view;
	}

	static Context getAdContext(AdView v) {
		return v.context;
	}

	static void onAdShown(AdView v) {
		v.loaded = true;
	}

	static void onDisplayFailed(AdView v) {
		v.loaded = false;
	}

	static void notifyFailure(AdView v, String message, int code) {
		v.adListener.onEvent(message + ":" + code);
	}

	static CallbackListener getCallbackTarget(AdView v) {
		return v.container;
	}

	/**
	 * Applies the end of a height animation.
	 */
	static void finishAnimation(AdView v, int start, int end, int flag) {
		v.container.clearAnimation();
		v.container.setSize(v.container.width, end);
	}

	static Handler getUiHandler(AdView v) {
		return v.uiHandler;
	}

	static AdEventHandler getEventHandler(AdView v) {
		return v.eventHandler;
	}

	static void loadContent(AdView v, String html) {
		v.container.loadDataWithBaseURL(AdConfig.serverUrl, html, "text/html", "utf-8", null);
		setState(v, 1);
		setLoading(v, false);
	}

	static AdCloseListener getCloseListener(AdView v) {
		return new AdCloseListener(v);
	}

	static void log(String message) {
		Logger.debug(message);
	}

	static boolean isLoaded(AdView v) {
		return v.loaded;
	}

	static void setState(AdView v, int state) {
		v.state = state;
	}

	static void setLoading(AdView v, boolean loading) {
		v.loading = loading;
	}
}
