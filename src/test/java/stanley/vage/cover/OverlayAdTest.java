package stanley.vage.cover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stanley.vage.cover.ads.AdBody;
import stanley.vage.cover.ads.AdLoader;
import stanley.vage.cover.ads.AdRequester;
import stanley.vage.cover.download.DownloadManager;
import stanley.vage.cover.ui.CoverOverlay;
import stanley.vage.cover.util.DeviceUtils;
import stubs.AdServer;

// native graphics: the close icon's images are told apart by their colour
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class OverlayAdTest {
	static final int CLOSE = 0xFFD01060, COUNTDOWN = 0xFF606060;
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	private ViewGroup content;

	/** The SDK's singletons keep the context of the test that built them. */
	static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { AdRequester.class, AdLoader.class, OverlayAd.class, DownloadManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		CoverOverlay.primaryInstance = CoverOverlay.secondaryInstance = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Waits for the reports that AdStarter runs in the background. */
	static void joinReports() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("AdStartThread"))
				t.join(20000);
	}

	static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				find(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}

	@Before
	public void setUp() throws Exception {
		resetSingletons();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
	}

	private static int colour(ImageView view) {
		BitmapDrawable d = (BitmapDrawable) view.getDrawable();
		return d.getBitmap().getPixel(d.getBitmap().getWidth() / 2, d.getBitmap().getHeight() / 2);
	}

	@Test
	public void overlayCountsDownClosesAndRunsTheAdAction() throws Exception {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.game";
		launcher.activityInfo.name = "com.example.game.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);
		AdBody ad = new AdBody();
		ad.title = "Game";
		ad.leastShowTime = 3;
		ad.apkPackage = "com.example.game";
		final int[] clicks = { 0 };
		OverlayAd overlays = OverlayAd.getInstance(activity);

		assertTrue(overlays.show(activity, ad, 0, v -> clicks[0]++, null));
		CoverOverlay overlay = CoverOverlay.primaryInstance;
		assertSame(content, overlay.getParent());
		ImageView close = find(overlay, ImageView.class, new ArrayList<>()).get(0);
		// the close icon shows its countdown image for the ad's least show time
		assertEquals(COUNTDOWN, colour(close));
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(CLOSE, colour(close));
		// a tap on the ad goes to the host's listener
		TextView title = find(overlay, TextView.class, new ArrayList<>()).get(0);
		assertEquals("Game", title.getText().toString());
		((View) title.getParent()).performClick();
		assertEquals(1, clicks[0]);
		close.performClick();
		assertNull(overlay.getParent());

		// the action button launches the installed app, closes the overlay and keeps the ad
		assertTrue(overlays.show(activity, ad, 0, null, null));
		find(overlay, Button.class, new ArrayList<>()).get(0).performClick();
		assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertNull(overlay.getParent());
		assertEquals(2, ad.showDelay);
		assertEquals(ad.serialize(), DeviceUtils.getSavedAd(app));
		joinReports();
	}

	@Test
	public void secondaryOverlayPassesTouchesToTheHost() {
		AdBody ad = new AdBody();
		final int[] modes = { -1 };
		assertTrue(OverlayAd.getInstance(activity).show(activity, ad, 1, null, (event, mode) -> {
			modes[0] = mode;
			return true;
		}));
		CoverOverlay overlay = CoverOverlay.secondaryInstance;
		assertSame(content, overlay.getParent());
		overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
		assertEquals(1, modes[0]);
		OverlayAd.getInstance(activity).dismissView(1);
		assertNull(overlay.getParent());

		// a recreated Activity gets an overlay of its own, and the old one leaves the old screen
		OverlayAd.getInstance(activity).show(activity, ad, 1, null, null);
		Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(OverlayAd.getInstance(recreated).show(recreated, ad, 1, null, null));
		assertSame(recreated, CoverOverlay.secondaryInstance.getContext());
		assertSame(recreated.findViewById(android.R.id.content), CoverOverlay.secondaryInstance.getParent());
		assertNull(overlay.getParent());
	}

	@Test
	public void adWithoutInstalledAppDownloadsAndInstallsOrOpensTheUrl() throws Exception {
		AdServer server = AdServer.start(0);
		try {
			AdBody ad = new AdBody();
			ad.apkPackage = "com.example.other";
			ad.apkName = "game.apk";
			ad.url = server.baseUrl() + "/vage/game.apk";
			DeviceUtils.processAdClick(app, ad);
			Intent install = null;
			for (int i = 0; i < 100 && (install = shadowOf(app).getNextStartedActivity()) == null; i++)
				Thread.sleep(100);
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertNotNull(app.getContentResolver().openInputStream(install.getData()));
			assertTrue(server.requests.contains("GET /vage/game.apk"));

			ad.apkName = null;
			DeviceUtils.processAdClick(app, ad);
			Intent view = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(ad.url), view.getData());
		} finally {
			server.stop();
		}
	}

	@Test
	public void savedAdIsKeptButItsBlankSeparatorLetsNoneBeRestored() {
		AdBody ad = new AdBody();
		ad.title = "Game";
		// nothing saved yet: no ad to show
		assertFalse(OverlayAd.getInstance(activity).show(activity, null, 0, null, null));
		DeviceUtils.saveAd(app, ad);
		assertEquals(ad.serialize(), DeviceUtils.getSavedAd(app));
		// the field separator is hidden text left blank, so the saved fields cannot be split apart
		assertFalse(new AdBody().parse(DeviceUtils.getSavedAd(app)));
		assertFalse(OverlayAd.getInstance(activity).show(activity, null, 0, null, null));
		assertEquals(0, find(content, CoverOverlay.class, new ArrayList<>()).size());
	}
}
