package com.dravilix.aads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	private Activity activity;
	private AdView view;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		AdView.setAdContentView(null);
		AdManager.setDebug(false);
		AdManager.setInAppBrowser(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new AdView(activity);
		view.setEventHandler(events::add);
		activity.setContentView(view);
	}

	// The request's method is hidden (blank), so no request leaves and the view shows its error.
	@Test
	public void loadAdEndsInErrorViewWhenNothingCanBeFetched() throws Exception {
		AdServer server = AdServer.start(0);
		try {
			AdConfig.serverUrl = server.baseUrl() + "/dravilix/ad.html";
			view.loadAd();
			view.loader.join(10000);
			ShadowLooper.idleMainLooper();
			assertTrue(server.requests.isEmpty());
			assertEquals(2, view.state);
			assertFalse(view.loading);
			assertEquals(View.GONE, view.container.getVisibility());
		} finally {
			server.stop();
		}
		// a page that fails to load before the ad was shown also gives state 2 and the error view
		AdView other = new AdView(activity);
		shadowOf(other.container).getWebViewClient().onReceivedError(other.container, -2, "x", "http://127.0.0.1/a");
		assertEquals(2, other.state);
		assertEquals(View.GONE, other.container.getVisibility());
	}

	// A link in the page goes to an outside app (all prefixes blank match every URL).
	@Test
	public void pageLinkIsHandedToAnOutsideApp() {
		assertTrue(shadowOf(view.container).getWebViewClient().shouldOverrideUrlLoading(view.container,
				"http://127.0.0.1/link"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("http://127.0.0.1/link"), started.getData());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// No outside app takes the click, so the in-app browser opens; its zoom buttons
	// hide 5 s after the last click; closing it reaches the host.
	@Test
	public void clickThroughFallsBackToInAppBrowserWhoseCloseReachesTheHost() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		view.open("http://127.0.0.1/click");
		ShadowLooper.idleMainLooper();
		Dialog browser = ShadowDialog.getLatestDialog();
		assertTrue(browser.isShowing());
		FrameLayout frame = (FrameLayout) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/click", shadowOf((AdContainer) frame.getChildAt(0)).getLastLoadedUrl());
		assertTrue(view.loaded);

		RepeatController zoom = (RepeatController) frame.getChildAt(1);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		long now = SystemClock.uptimeMillis();
		zoom.getChildAt(0).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.GONE, zoom.getVisibility());

		browser.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals("close", events.get(0));
	}

	// One overlay over the Activity, removed on close; without an Activity the host gets -15.
	@Test
	public void overlayIsShownOnceAndRemovedOrReportsFailure() {
		view.display("http://127.0.0.1/overlay", false, 100, 50, 0, 0, 0, false, "cb");
		view.display("http://127.0.0.1/second", false, 100, 50, 0, 0, 0, false, "cb");
		ShadowLooper.idleMainLooper();
		AdContentView overlay = AdView.getAdContentView();
		assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
		assertEquals(2, ((ViewGroup) overlay.getParent()).getChildCount());
		overlay.performClick();
		assertNull(overlay.getParent());
		assertNull(AdView.getAdContentView());

		AdView bare = new AdView(RuntimeEnvironment.getApplication());
		bare.setEventHandler(events::add);
		bare.display("http://127.0.0.1/overlay", false, 100, 50, 0, 0, 0, false, "cb");
		ShadowLooper.idleMainLooper();
		assertNull(AdView.getAdContentView());
		assertEquals("cb:-15", events.get(0));
	}

	// At the animation's end the page's function is called and the end height applied.
	@Test
	public void resizeCallsThePageBackAndKeepsTheEndHeight() {
		view.resize(10, 40, 100, "done");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("done", shadowOf(view.container).getLastLoadedUrl());
		assertEquals(40, view.container.getLayoutParams().height);
	}

	// A page's confirm() opens a dialog whose Cancel cancels it.
	@Test
	public void pageConfirmIsAnsweredByTheDialog() {
		JsResult result = new JsResult(null);
		assertTrue(shadowOf(view.container).getWebChromeClient().onJsConfirm(view.container,
				"http://127.0.0.1/", "sure?", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("sure?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(result).wasCancelled());
	}

	// A page's prompt() shows its question.
	@Test
	public void pagePromptShowsItsQuestion() {
		assertTrue(shadowOf(view.container).getWebChromeClient().onJsPrompt(view.container,
				"http://127.0.0.1/", "your name?", "", new JsPromptResult(null)));
		assertEquals("your name?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// With no app for the download (and a blank fallback component) it goes to that component.
	@Test
	public void downloadGoesToTheFallbackComponent() {
		shadowOf(view.container).getDownloadListener().onDownloadStart("http://127.0.0.1/f.mp4", "ua", null,
				"video/mp4", 3);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("http://127.0.0.1/f.mp4"), started.getData());
		assertEquals("video/mp4", started.getType());
		assertNotNull(started.getComponent());
	}

	// The page's log calls reach the log only when the switch is on.
	@Test
	public void loggingFollowsTheSwitch() {
		LogWrapper log = (LogWrapper) shadowOf(view.container).getJavascriptInterface(AdView.JS_LOG);
		ShadowLog.clear();
		log.logInfo("quiet");
		AdManager.setDebug(true);
		log.logError("loud");
		AdView.log("debug");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
		assertEquals(2, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
		assertEquals("loud", logs.get(0).msg);
		assertEquals("debug", logs.get(1).msg);
	}
}
