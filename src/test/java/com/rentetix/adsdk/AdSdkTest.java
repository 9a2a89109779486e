package com.rentetix.adsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	private AdServer server;
	private Activity activity;
	private final List<String> events = new ArrayList<>();
	private final FullScreenAdListener listener = new FullScreenAdListener() {
		public void onReceiveAd() { events.add("receive"); }
		public void onFailedToReceiveAd(ErrorCode error) { events.add("failed " + error.getErrorCode()); }
		public void onAdDismiss() { events.add("dismiss"); }
		public void onLoadAdComplete() { events.add("complete"); }
	};

	@Before
	public void setUp() throws Exception {
		server = AdServer.start(0);
		AdConfig.serverUrl = server.baseUrl() + "/rentetix";
		AdConfig.reportSource = "src";
		AdConfig.reportChannel = "chan";
		AdDisplayer.displayType = 0;
		AdWebView.busy = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AdDisplayer.getInstance(activity).dismissDisplayer();
		server.stop();
	}

	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private AdDisplayer load() throws Exception {
		AdDisplayer d = AdDisplayer.getInstance(activity);
		d.setListener(listener);
		d.loadAd();
		await(() -> !events.isEmpty());
		return d;
	}

	/** Loads and shows the full-screen ad, then lets its page finish loading. */
	private AdDisplayer shown() throws Exception {
		AdDisplayer d = load();
		assertTrue(d.showAd());
		ShadowLooper.idleMainLooper();
		shadowOf(d.webView).getWebViewClient().onPageFinished(d.webView, d.fullScreenAd.showURL);
		return d;
	}

	/** The page reaches only methods marked for it. */
	private static Object reachable(android.webkit.WebView v, String name) {
		Object o = shadowOf(v).getJavascriptInterface(name);
		for (java.lang.reflect.Method m : o.getClass().getDeclaredMethods()) {
			if (java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
				assertNotNull(m.getName(), m.getAnnotation(android.webkit.JavascriptInterface.class));
			}
		}
		return o;
	}

	private static String lastUrl(android.webkit.WebView v) {
		ShadowLooper.idleMainLooper();
		return shadowOf(v).getLastLoadedUrl();
	}

	@Test
	public void fullScreenAdLoadsAndShows() throws Exception {
		AdDisplayer d = shown();
		assertEquals("receive", events.get(0));
		assertEquals(7, d.fullScreenAd.adid);
		assertEquals(server.baseUrl() + "/rentetix/ad.html", shadowOf(d.webView).getLastLoadedUrl());
		assertTrue(d.popupWindow.isShowing());
		assertEquals("complete", events.get(1));
		assertTrue(reachable(d.webView, "adPage") instanceof FullScreenPageJsBridge);
		assertTrue(reachable(d.webView, "adDevice") instanceof AdContainer);
		assertTrue(shadowOf(d.webView).getWebChromeClient() instanceof JsDialogChromeClient);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(1024, activity.getWindow().getAttributes().flags & 1024);
		await(() -> server.requests.contains("GET /rentetix/show?ad=7") && server.requests.contains("GET /rentetix/beacon/show"));
	}

	@Test
	public void pagePromptDismissedByBackIsCancelled() throws Exception {
		AdDisplayer d = shown();
		android.webkit.JsPromptResult result = new android.webkit.JsPromptResult(null);
		assertTrue(shadowOf(d.webView).getWebChromeClient().onJsPrompt(d.webView, d.fullScreenAd.showURL, "name?", "", result));
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(result).wasCancelled());
	}

	@Test
	public void fullScreenLoadFailuresAndAutoShow() throws Exception {
		AdConfig.serverUrl = server.baseUrl() + "/rentetix/noad";
		AdDisplayer d = load();
		assertEquals("failed 31", events.get(0));
		assertNull(d.fullScreenAd);
		assertFalse(d.showAd());
		events.clear();
		AdConfig.serverUrl = server.baseUrl() + "/missing";
		load();
		assertEquals("failed 30", events.get(0));
		// displayType 1: the ad shows at once, the host hears no onReceiveAd
		AdConfig.serverUrl = server.baseUrl() + "/rentetix";
		AdDisplayer.displayType = 1;
		events.clear();
		d.loadAd();
		await(() -> d.popupWindow != null && d.popupWindow.isShowing());
		assertTrue(events.isEmpty());
	}

	@Test
	public void closeFromPageDismissesAndReports() throws Exception {
		AdDisplayer d = shown();
		File cached = new File(AdConfig.cacheDir, "old.png");
		File kept = new File(AdConfig.cacheDir, "next.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile() && kept.createNewFile());
		d.keptPaths.add(kept.getAbsolutePath());
		((AdContainer) shadowOf(d.webView).getJavascriptInterface("adDevice")).close();
		ShadowLooper.idleMainLooper();
		assertFalse(d.popupWindow.isShowing());
		assertEquals("dismiss", events.get(events.size() - 1));
		android.content.SharedPreferences records = activity.getSharedPreferences("adsdk_records", Context.MODE_PRIVATE);
		assertNotNull(records.getString("7=t7", null));
		assertEquals("src=chan=7", records.getString("t7", null));
		assertFalse(cached.exists());
		assertTrue(kept.exists());
		assertEquals(0, activity.getWindow().getAttributes().flags & 1024);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}

	@Test
	public void adClickOpensLandingPage() throws Exception {
		AdDisplayer d = shown();
		String link = server.baseUrl() + "/rentetix/landing.html";
		assertTrue(shadowOf(d.webView).getWebViewClient().shouldOverrideUrlLoading(d.webView, link));
		ShadowLooper.idleMainLooper();
		AdWebPage page = AdWebPage.activePage;
		assertTrue(page.isShowing());
		assertFalse(d.popupWindow.isShowing());
		assertFalse(events.contains("dismiss"));
		assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(reachable(page.webView, "adPage") instanceof PageJsBridge);
		await(() -> server.requests.contains("GET /rentetix/click?ad=7") && server.requests.contains("GET /rentetix/beacon/click"));
		java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
		shadowOf(activity.getContentResolver()).registerOutputStream(android.net.Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
		((PageFeatures) reachable(page.webView, "adDevice")).saveImage(server.baseUrl() + "/rentetix/pic.png");
		await(() -> shadowOf(page.webView).getLastLoadedUrl().endsWith("SaveToAlbumComplete();"));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
		assertEquals(new File("stubs/ad-server/rentetix/pic.png").length(), album.size());
		page.dismiss();
		assertNull(AdWebPage.activePage);
		assertEquals("dismiss", events.get(events.size() - 1));
	}

	private AdWebView banner(AdBannerView view) throws Exception {
		activity.setContentView(view);
		AdWebView web = (AdWebView) view.getChildAt(0);
		view.loadAd();
		await(() -> web.getVisibility() == android.view.View.VISIBLE);
		return web;
	}

	@Test
	public void bannerLoadsAndRestoresAfterExpand() throws Exception {
		AdBannerView view = new AdBannerView(activity);
		final int[] resumed = {0};
		view.setStatusListener(() -> resumed[0]++);
		AdWebView web = banner(view);
		assertEquals(server.baseUrl() + "/rentetix/ad.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, AdWebView.getLoadCount(web));
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		ShadowLooper.idleMainLooper();
		assertFalse(AdWebView.busy);
		assertNull(AdWebView.getLoadTimer(web));
		AdWebViewHolder holder = (AdWebViewHolder) reachable(web, "adDevice");
		holder.expand();
		ShadowLooper.idleMainLooper();
		assertEquals(-1, web.getLayoutParams().width);
		holder.restore();
		assertTrue(lastUrl(web).endsWith("DoBannerRestoreComplete();"));
		assertEquals(1, resumed[0]);
		assertEquals(view.getAdHeight(), ((RelativeLayout.LayoutParams) web.getLayoutParams()).height);
		assertFalse(AdWebView.getAdInfo(web).restoring);
		android.content.SharedPreferences records = activity.getSharedPreferences("adsdk_records", Context.MODE_PRIVATE);
		assertEquals("src=chan=8", records.getString("t8", null));
		assertNotNull(records.getString("8=t8=0", null));
		// no ad: the load ends and the banner stays hidden
		AdConfig.serverUrl = server.baseUrl() + "/missing";
		AdBannerView empty = new AdBannerView(activity);
		empty.loadAd();
		await(() -> !AdWebView.busy);
		assertEquals(android.view.View.INVISIBLE, empty.getChildAt(0).getVisibility());
	}

	@Test
	public void pageBridgeSavesContactEventAndReminder() throws Exception {
		AdWebView web = banner(new AdBannerView(activity));
		PageJSInterface bridge = (PageJSInterface) reachable(web, "adPage");
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		bridge.adwoDoGetAddressBookInfo("{\"name\":\"Ann Lee\",\"phone\":\"555\"}");
		assertTrue(lastUrl(web).endsWith("DidSaveToAddressBook();"));
		bridge.adwoDoGetCalendarEventInfo("{\"title\":\"Sale\",\"start\":1900000000000}");
		assertTrue(lastUrl(web).endsWith("DidSaveToCalendar();"));
		bridge.adwoDoGetReminderInfo("{\"title\":\"Go\",\"time\":1900000000000}");
		assertTrue(lastUrl(web).endsWith("DidSaveToReminder();"));
		List<String> saved = new ArrayList<>();
		for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
			ContentValues v = s.getContentValues();
			saved.add(s.getUri() + " " + v.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)
					+ " " + v.getAsString(CalendarContract.Events.TITLE));
		}
		assertTrue(saved.contains(ContactsContract.Data.CONTENT_URI + " Ann Lee null"));
		assertTrue(saved.contains(CalendarContract.Events.CONTENT_URI + " null Sale"));
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1900000000000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
		// a second reminder: its alarm is shown once, and the end of the view ends the registration
		bridge.adwoDoGetReminderInfo("{\"title\":\"Later\",\"time\":1900000001000}");
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Later", ShadowToast.getTextOfLatestToast());
		activity.setContentView(new android.view.View(activity));
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new android.content.Intent(AdFileUtils.ACTION_REMINDER)).isEmpty());
		bridge.adwoFetchCameraAssociatedImageInfo("{}");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
		// a bad JSON saves nothing but still answers the page
		int count = resolver.getInsertStatements().size();
		bridge.adwoDoGetAddressBookInfo("not json");
		assertEquals(count, resolver.getInsertStatements().size());
		assertTrue(lastUrl(web).endsWith("DidSaveToAddressBook();"));
	}

	@Test
	public void imageSavedToAlbumThenPageTold() throws Exception {
		AdWebView web = banner(new AdBannerView(activity));
		java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
		shadowOf(activity.getContentResolver()).registerOutputStream(android.net.Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
		((AdWebViewHolder) shadowOf(web).getJavascriptInterface("adDevice")).saveImage(server.baseUrl() + "/rentetix/pic.png");
		await(() -> shadowOf(web).getLastLoadedUrl().endsWith("SaveToAlbumComplete();"));
		ShadowContentResolver.InsertStatement s = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, s.getUri());
		assertEquals("pic.png", s.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		assertEquals(new File("stubs/ad-server/rentetix/pic.png").length(), album.size());
		assertFalse(new File(AdConfig.cacheDir, "pic.png").exists());
	}

	@Test
	public void videoPlaysInDialogThenPageTold() throws Exception {
		AdDisplayer d = shown();
		((AdContainer) shadowOf(d.webView).getJavascriptInterface("adDevice")).playVideo("http://127.0.0.1/v.mp4");
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		VideoView video = findVideo(dialog);
		ShadowVideoView shadow = Shadow.extract(video);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(lastUrl(d.webView).endsWith("DoPlayVideoComplete();"));
		assertFalse(dialog.isShowing());
		assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
		// closing the ad closes the video it plays
		((AdContainer) shadowOf(d.webView).getJavascriptInterface("adDevice")).playVideo("http://127.0.0.1/v.mp4");
		ShadowLooper.idleMainLooper();
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second.isShowing());
		d.dismissDisplayer();
		assertFalse(second.isShowing());
	}

	private static VideoView findVideo(Dialog dialog) {
		android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
		return (VideoView) content.getChildAt(0);
	}

	@Test
	public void vibrateSoundAndMicrophoneLevel() throws Exception {
		AdDisplayer d = shown();
		AdContainer device = (AdContainer) shadowOf(d.webView).getJavascriptInterface("adDevice");
		device.vibrate(300);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertTrue(AdWebView.busy);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(AdWebView.busy);

		String sound = "http://127.0.0.1/s.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = p);
		device.playSound(sound);
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

		device.startAudio();
		ShadowLooper.idleMainLooper();
		assertNotNull(AdWebView.getAudioSampler(d.webView));
		assertTrue(shadowOf(d.webView).getLastLoadedUrl().endsWith("FetchAudioPower(0.0);"));
		assertTrue(d.handler.hasMessages(6));
		device.stopAudio();
		assertFalse(d.handler.hasMessages(6));
	}
}
