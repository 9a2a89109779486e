package com.dornetor.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dornetor.ad.banner.config.AdConfig;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	private AdServer server;
	private Activity activity;
	private int received;
	private int failed;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start(0);
		AdConfig.serverUrl = server.baseUrl() + "/banner";
		AdConfig.adWidth = 0;
		AdConfig.adHeight = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AdBanner banner(AdBanner banner) {
		banner.setRecevieAdListener(new RecevieAdListener() {
			@Override
			public void onFailedToRecevieAd(AdBanner b) {
				failed++;
			}

			@Override
			public void onSucessedRecevieAd(AdBanner b) {
				received++;
			}
		});
		activity.setContentView(banner);
		// Robolectric keeps the window's app visibility off; tell the banner its window shows.
		banner.dispatchWindowVisibilityChanged(View.VISIBLE);
		return banner;
	}

	/** Runs the main looper until done holds, for at most 5 seconds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private long count(String prefix) {
		return server.requests.stream().filter(r -> r.startsWith(prefix)).count();
	}

	private static void tick(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dornetor", Context.MODE_PRIVATE);
	}

	private static Intent nextStarted() throws InterruptedException {
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showsTheServersAdWithAnEnterAnimation() throws Exception {
		AdBanner b = banner(new AdBanner(activity, false));
		b.setAppKey("key 1");
		await(() -> received == 1);
		assertTrue(server.requests.contains("GET /banner/ad.json?appkey=key+1&sdk=3&width=0&height=0"));
		assertEquals("Try the new puzzle game", ((TextView) b.getChildAt(0)).getText().toString());
		assertEquals(1, shadowOf(b).getAnimations().size());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(AdBanner.NOTIFICATION_ID));
	}

	@Test
	public void listenerHearsFailureWhenNoAdOrNoServer() throws Exception {
		AdConfig.serverUrl = server.baseUrl() + "/banner/none";
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> failed == 1);
		AdServer gone = AdServer.start(0);
		gone.stop();
		AdConfig.serverUrl = gone.baseUrl() + "/banner";
		b.refreshAd();
		await(() -> failed == 2);
		assertEquals(0, received);
		assertEquals(0, b.getChildCount());
	}

	@Test
	public void autoRefreshUsesTheAdsRemainingSecondsThenTheFallback() throws Exception {
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> received == 1);
		AdConfig.serverUrl = server.baseUrl() + "/banner/fallback";
		tick(2); // the ad's remaining 2 seconds
		await(() -> received == 2);
		assertEquals("Weekly deals", ((TextView) b.getChildAt(0)).getText().toString());
		tick(60); // the ad has no remaining time: 60-second fallback
		await(() -> count("GET /banner/fallback/") == 2);
	}

	@Test
	public void refreshAdFetchesANewAd() throws Exception {
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> received == 1);
		b.refreshAd();
		await(() -> received == 2);
		assertEquals(2, count("GET /banner/ad.json"));
	}

	@Test
	public void pauseStopsTheCountdownUntilRestart() throws Exception {
		AdConfig.serverUrl = server.baseUrl() + "/banner/fallback";
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> received == 1);
		b.pauseAdAutoRefresh();
		tick(120);
		Thread.sleep(200);
		assertEquals(1, count("GET"));
		b.restartAdAutoRefresh();
		tick(60);
		await(() -> count("GET") == 2);
	}

	@Test
	public void sizedBannerPostsANotificationThatOpensTheAd() throws Exception {
		AdBanner b = banner(new AdBanner(activity, 320, 50));
		b.setShowNotification(true);
		b.setAppKey("k");
		await(() -> received == 1);
		assertTrue(server.requests.contains("GET /banner/ad.json?appkey=k&sdk=3&width=320&height=50"));
		assertEquals(320, b.getChildAt(0).getLayoutParams().width);
		assertEquals(50, b.getChildAt(0).getLayoutParams().height);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(AdBanner.NOTIFICATION_ID);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://example.com/puzzle", open.getStringExtra("url"));
	}

	@Test
	public void clickIsCountedReportedAndOpensTheBrowser() throws Exception {
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> received == 1);
		b.getChildAt(0).performClick();
		Intent intent = nextStarted();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://example.com/puzzle", intent.getStringExtra("url"));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(server.requests.contains("POST /banner/click?appkey=k&id=7&pos=0"));
		assertEquals("1", new JSONObject(prefs().getString("click_list", "{}")).getString("7"));
	}

	@Test
	public void browserBarButtonsWorkAndDestroyReleasesTheWebView() {
		Intent intent = new Intent().putExtra("url", "http://example.com/puzzle");
		org.robolectric.android.controller.ActivityController<WebViewActivity> controller =
				Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		WebViewActivity web = controller.get();
		assertEquals("http://example.com/puzzle", web.webView.getUrl());
		assertNotNull(web.findViewById(100));
		for (int id = 991; id <= 994; id++) {
			assertFalse(((TextView) web.findViewById(id)).getText().toString().isEmpty());
		}
		web.findViewById(994).performClick();
		Intent outside = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(Uri.parse("http://example.com/puzzle"), outside.getData());
		web.findViewById(991).performClick();
		assertTrue(web.isFinishing());
		controller.destroy();
		assertNull(web.webView);
	}

	@Test
	public void firstUserIsReportedOnce() throws Exception {
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> !prefs().getBoolean("firstuser", true));
		assertTrue(server.requests.contains("POST /banner/firstuser?appkey=k"));
		b.refreshAd();
		await(() -> received == 2);
		Thread.sleep(200);
		assertEquals(1, count("POST /banner/firstuser"));
	}

	@Test
	public void installListIsKeptOnFailureAndClearedOnSuccess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		prefs().edit().putString("send_install_list", "{\"old.pkg\":\"1\"}").commit();
		PackageInfo info = new PackageInfo();
		info.packageName = "new.pkg";
		info.versionName = "2.0";
		shadowOf(app.getPackageManager()).installPackage(info);
		// Robolectric registers manifest receivers by action only, so the intent carries no data.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED);
		AdServer gone = AdServer.start(0);
		gone.stop();
		AdConfig.serverUrl = gone.baseUrl() + "/banner";
		app.sendBroadcast(added);
		await(() -> prefs().getString("send_install_list", "").contains("new.pkg"));
		JSONObject kept = new JSONObject(prefs().getString("send_install_list", null));
		assertEquals("1", kept.getString("old.pkg"));
		assertEquals("2.0", kept.getString("new.pkg"));
		AdConfig.serverUrl = server.baseUrl() + "/banner";
		app.sendBroadcast(added);
		await(() -> "{}".equals(prefs().getString("send_install_list", null)));
		assertEquals(1, count("POST /banner/installs"));
	}

	@Test
	public void destroyStopsTheTickAndLaterCallsAreHarmless() throws Exception {
		AdConfig.serverUrl = server.baseUrl() + "/banner/fallback";
		AdBanner b = banner(new AdBanner(activity));
		b.setAppKey("k");
		await(() -> received == 1);
		b.destroy();
		b.refreshAd();
		tick(120);
		Thread.sleep(200);
		assertEquals(1, count("GET"));
		// the ad still on screen can be clicked
		b.getChildAt(0).performClick();
		assertEquals("http://example.com/deals", nextStarted().getStringExtra("url"));
	}
}
