package com.dravilix.aads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MediaAndStoreTest {

	// The microphone needs a permission whose name is hidden, so nothing records; a remote
	// video is cached from the server, played once buffered, placed in the AdView, and its state
	// reaches the page.
	@Test
	public void microphoneIsRefusedAndVideoPlaysFromTheCache() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView view = new AdView(activity);
		AudioController media = (AudioController) shadowOf(view.container).getJavascriptInterface(AdView.JS_MEDIA);
		media._a("mic");
		assertNull(media.recorder);

		AdServer server = AdServer.start(0);
		try {
			String url = server.baseUrl() + "/dravilix/clip.mp4";
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
			media._p(5, 6, 40, 30, new String[] { url }, 50, "cb");
			long end = System.currentTimeMillis() + 10000;
			while ((media.videoView == null || media.videoView.getParent() == null)
					&& System.currentTimeMillis() < end) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("GET /dravilix/clip.mp4", server.requests.get(0));
			assertSame(view, media.videoView.getParent());
			assertEquals(5, ((AdView.LayoutParams) media.videoView.getLayoutParams()).leftMargin);
			assertEquals(100, media.videoView.progress);
			assertEquals(DataSource.toDataSource(MediaCache.resolve(activity, url)),
					shadowOf(media.videoView.mediaPlayer).getDataSource());
			assertEquals("cb01", shadowOf(view.container).getLastLoadedUrl());
		} finally {
			server.stop();
		}
	}

	// The amplitude monitor and the video's progress thread, stopped before they begin to
	// run, end.
	@Test
	public void threadsStoppedBeforeTheyRunEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		AmplitudeMonitor monitor = new AmplitudeMonitor(new AudioController(activity, null), "mic");
		ProgressThread progress = new ProgressThread(new VideoSurfaceView(activity));
		monitor.running = false;
		progress.running = false;
		monitor.start();
		progress.start();
		monitor.join(10000);
		progress.join(10000);
		assertFalse(monitor.isAlive());
		assertFalse(progress.isAlive());
	}

	// The store's SQL is hidden (blank), so nothing is stored.
	@Test
	public void keyValueStoreWithHiddenSqlStoresNothing() {
		KeyValueStore store = new KeyValueStore(Robolectric.buildActivity(Activity.class).get(), "t.db");
		assertEquals(0, store.put("k", "v"));
		assertNull(store.get("k"));
		assertEquals(0, store.put("", "v"));
		assertTrue(store.queryNames(null) == null);
	}
}
