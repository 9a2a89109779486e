package stanley.vage.cover;

import static org.junit.Assert.*;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stanley.vage.cover.ads.AdController;
import stanley.vage.cover.ads.AdLoader;
import stanley.vage.cover.ads.AdRequester;
import stanley.vage.cover.ads.AdStarter;
import stanley.vage.cover.util.DeviceUtils;

/**
 * Both server URLs are hidden text left blank, so every request ends in its own failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		OverlayAdTest.resetSingletons();
	}

	@Test
	public void failedAdRequestKeepsItsSlot() {
		assertEquals("", DeviceUtils.getSlotIdentity(app));
		assertNull(AdRequester.getInstance(app).requestAds("7"));
		assertEquals("7", DeviceUtils.getSlotIdentity(app));
	}

	@Test
	public void reportRunsInTheBackgroundAndGivesNoResult() throws Exception {
		assertNull(AdRequester.getInstance(app).requestResult("7"));
		final List<Throwable> errors = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		new AdStarter().startFetch(app);
		OverlayAdTest.joinReports();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(new ArrayList<Throwable>(), errors);
	}

	@Test
	public void recommendedListGivesNoResult() {
		assertNull(AdLoader.getInstance(app).requestAll("3", "1"));
	}

	@Test
	public void failedCountedReportIsSentAgainWithTheNextOne() {
		// the background work runs at once; the result comes back through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AdController controller = new AdController();
		controller.report(app, 5, 1);
		ShadowLooper.idleMainLooper();
		controller.report(app, 6, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("5,1;6,2", DeviceUtils.getStoredParams(app));
		assertEquals("", DeviceUtils.getStoredParams(app));
	}
}
