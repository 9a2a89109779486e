package com.rentetix.adsdk;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

/** The web view an ad page runs in (banner and full-screen ad); its handler runs the loads and the page's requests. */
public final class AdWebView extends WebView {
	/** Names the page reaches the SDK by: the save bridge and the device features. */
	static final String PAGE_NAME = "adPage";
	static final String DEVICE_NAME = "adDevice";
	static final long LOAD_TIMEOUT = 20000;
	static final long POLL_INTERVAL = 200;

	/** An action or load is in progress. */
	static boolean busy;
	/** The full-screen ad on show: id, token and when its page loaded. */
	static int adId;
	static String adToken;
	static long pageLoadTime;

	private final AdMessageHandler handler = new AdMessageHandler(this);
	private final AdInfo info = new AdInfo();
	private final BroadcastReceiver reminderReceiver = new ReminderReceiver();
	private Timer loadTimer;
	private int loadCount;
	private long restoreStartTime;
	private AudioSampler sampler;
	private Dialog video;
	private SoundPlayer sound;
	FullScreenAd ad;
	AdDisplayer displayer;

	public AdWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new Client());
	}

	static Timer getLoadTimer(AdWebView v) {
		return v.loadTimer;
	}

	static void setLoadTimer(AdWebView v, Timer timer) {
		v.loadTimer = timer;
	}

	static int getLoadCount(AdWebView v) {
		return v.loadCount;
	}

	static void setLoadCount(AdWebView v, int count) {
		v.loadCount = count;
	}

	static long getRestoreStartTime(AdWebView v) {
		return v.restoreStartTime;
	}

	static void setRestoreStartTime(AdWebView v, long time) {
		v.restoreStartTime = time;
	}

	static AdInfo getAdInfo(AdWebView v) {
		return v.info;
	}

	static AudioSampler getAudioSampler(AdWebView v) {
		return v.sampler;
	}

	static AdMessageHandler getMessageHandler(AdWebView v) {
		return v.handler;
	}

	static long getPollInterval(AdWebView v) {
		return POLL_INTERVAL;
	}

	/** The receiver of the reminders this view's page sets. */
	static BroadcastReceiver getReminderReceiver(AdWebView v) {
		return v.reminderReceiver;
	}

	/** Starts a load of the ad reply at url, ended by message 1 or by the load timeout. */
	static void load(AdWebView v, String url) {
		final AdMessageHandler h = v.handler;
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				h.sendEmptyMessage(1);
			}
		}, LOAD_TIMEOUT);
		setLoadTimer(v, timer);
		h.obtainMessage(2, url).sendToTarget();
	}

	static void setAd(AdWebView v, FullScreenAd ad) {
		v.ad = ad;
		v.info.id = ad.adid;
		v.info.key = ad.serverStamp;
	}

	/** Drops what the previous ad left running and shows the current ad's page. */
	static void resetAd(AdWebView v) {
		stopAudio(v);
		releaseVideo(v);
		v.restoreStartTime = 0;
		v.info.restoring = false;
		if (v.ad != null) {
			v.loadUrl(v.ad.showURL);
			v.ad.showAction();
		}
	}

	static void startAudio(AdWebView v) {
		if (v.sampler == null) {
			try {
				v.sampler = new AudioSampler();
				v.handler.sendEmptyMessage(6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void stopAudio(AdWebView v) {
		if (v.sampler != null) {
			v.sampler.stop();
			v.sampler = null;
		}
		v.handler.removeMessages(6);
	}

	/** The player is kept so that it is not collected while it plays. */
	static void playSound(AdWebView v, String url) {
		v.sound = new SoundPlayer(url);
	}

	/** Plays the video at url in the dialog; done is told when it completes. */
	static VideoView playVideo(Dialog dialog, String url, AdContainer ct, MediaPlayer.OnCompletionListener done) {
		VideoView videoView = new VideoView(dialog.getContext());
		dialog.setContentView(videoView);
		videoView.setOnCompletionListener(done);
		videoView.setOnErrorListener(new VideoErrorListener(ct, dialog));
		dialog.setOnDismissListener(new VideoStopOnDismissListener(ct, videoView));
		videoView.setVideoURI(Uri.parse(url));
		dialog.show();
		videoView.start();
		return videoView;
	}

	static void setVideo(AdWebView v, Dialog dialog) {
		v.video = dialog;
	}

	static void releaseVideo(AdWebView v) {
		if (v != null && v.video != null) {
			v.video.dismiss();
			v.video = null;
		}
	}

	/** The page asks for the camera: the camera app is opened. */
	static void onCameraImage(WebView v, String json) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			v.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The page's calls come on a bridge thread; the view is only used on its own thread. */
	@Override
	public void loadUrl(final String url) {
		if (Looper.myLooper() == handler.getLooper()) {
			super.loadUrl(url);
		} else {
			handler.post(new Runnable() {
				public void run() {
					AdWebView.super.loadUrl(url);
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAudio(this);
		releaseVideo(this);
		AdFileUtils.unregisterReminder(getContext(), reminderReceiver);
		super.onDetachedFromWindow();
	}

	/** Ends a load when the page has loaded; a link the user follows is an ad click, opened in the landing page. */
	private static final class Client extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			AdWebView v = (AdWebView) view;
			v.handler.sendEmptyMessage(1);
			if (v.displayer != null) {
				v.displayer.onPageLoaded();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AdWebView v = (AdWebView) view;
			if (v.ad != null) {
				v.ad.clickAction();
			}
			AdWebPage.open(v.getContext(), url, v.displayer == null ? null : v.displayer.listener);
			if (v.displayer != null) {
				v.displayer.dismissDisplayer();
			}
			return true;
		}
	}
}
