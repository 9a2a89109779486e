package stanley.vage.cover.download;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final byte[] data = read("stubs/ad-server/download/sample.txt");
	private AdServer server;

	/** Records every state and the bytes of each chunk; counts down on the state awaited. */
	static class Recorder implements DownloadListener2 {
		final List<Integer> states = new CopyOnWriteArrayList<>();
		long bytes;
		int awaited;
		CountDownLatch latch = new CountDownLatch(1);
		boolean cancelOnProgress;

		Recorder(int awaited) {
			this.awaited = awaited;
		}

		public void onStateChanged(DownloadTask task, int state) {
			states.add(state);
			if (state == awaited) latch.countDown();
		}

		public void onProgress(DownloadTask task, long progress) {
			bytes += progress;
			if (cancelOnProgress) {
				cancelOnProgress = false;
				task.cancel();
				latch.countDown();
			}
		}

		void await() throws InterruptedException {
			assertTrue("timed out, states " + states, latch.await(20, TimeUnit.SECONDS));
		}
	}

	@Before
	public void setUp() throws Exception {
		resetManager();
		DownloadManager.getInstance(ctx);
		server = AdServer.start(0);
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) server.stop();
		resetManager();
	}

	@Test
	public void downloadsFileAndReportsProgress() throws Exception {
		File file = new File(ctx.getFilesDir(), "dl/sample.txt");
		DownloadTask task = new DownloadTask(server.baseUrl() + "/download/sample.txt", file, 0);
		Recorder rec = new Recorder(4);
		task.setListener(rec);
		task.start();
		rec.await();

		assertEquals(List.of(1, 2, 4), rec.states);
		assertEquals(data.length, rec.bytes);
		assertEquals(data.length, task.getDownloadedBytes());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertFalse(new File(file + ".tmp").exists());
		assertTrue(server.requests.contains("GET /download/sample.txt"));

		// a finished file is not fetched again
		DownloadTask again = new DownloadTask(task.getUrl(), file, 0);
		Recorder rec2 = new Recorder(4);
		again.setListener(rec2);
		again.start();
		assertEquals(List.of(4), rec2.states);

		// once the file is gone, an equal new task takes the finished one's place
		file.delete();
		DownloadTask third = new DownloadTask(task.getUrl(), file, 0);
		startAndAwait(third, 4);
		assertEquals(1, DownloadManager.getInstance().getTasks().size());
		assertSame(third, DownloadManager.getInstance().getTasks().get(0));
		assertEquals(1, new DownloadDao(ctx).loadAll().size());
	}

	@Test
	public void eachFailedTransferReconnectsOnce() throws Exception {
		// the stand-in serves no ranges: a resumed download reconnects once and fetches the whole file
		File file = new File(ctx.getFilesDir(), "dl/resumed.txt");
		DownloadTask task = new DownloadTask(server.baseUrl() + "/download/sample.txt", file, 1);
		startAndAwait(task, 4);
		joinWorkers();
		assertEquals(2, server.requests.stream().filter("GET /download/sample.txt"::equals).count());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));

		// a partial file that cannot be opened: three reconnects, then the task fails
		File blocked = new File(ctx.getFilesDir(), "dl/blocked.txt");
		new File(blocked + ".tmp").mkdirs();
		DownloadTask failing = new DownloadTask(task.getUrl(), blocked, 0);
		assertEquals(List.of(1, 2, 1, 2, 1, 2, 1, 2, 5), startAndAwait(failing, 5).states);
	}

	@Test
	public void cancelDuringATransferLeavesTheTaskCancelled() throws Exception {
		try (ServerSocket stalling = new ServerSocket(0)) {
			// sends 5000 of 100000 bytes, then waits until the client closes
			new Thread(() -> {
				try (Socket s = stalling.accept()) {
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
					s.getOutputStream().write(new byte[5000]);
					s.getInputStream().readAllBytes();
				} catch (IOException e) {
				}
			}).start();
			File file = new File(ctx.getFilesDir(), "dl/stalled.txt");
			DownloadTask task = new DownloadTask("http://127.0.0.1:" + stalling.getLocalPort() + "/stalled", file, 0);
			Recorder rec = startAndAwait(task, 2);
			for (int i = 0; i < 400 && task.getDownloadedBytes() < 5000; i++)
				Thread.sleep(50);
			// the worker is waiting for more bytes when this thread cancels
			task.cancel();
			joinWorkers();
			assertEquals(List.of(1, 2, 0), rec.states);
		}
	}

	@Test
	public void cancelKeepsThePartialFileAndStartFetchesAgain() throws Exception {
		File file = new File(ctx.getFilesDir(), "dl/cancelled.txt");
		DownloadTask task = new DownloadTask(server.baseUrl() + "/download/sample.txt", file, 0);
		Recorder rec = new Recorder(-1);
		rec.cancelOnProgress = true;
		task.setListener(rec);
		task.start();
		rec.await();

		assertEquals(0, task.getState());
		assertFalse("a cancelled download must not get the final name", file.exists());
		assertTrue(new File(file + ".tmp").exists());
		assertFalse(DownloadManager.getInstance().isTracked(task));

		rec.latch = new CountDownLatch(1);
		rec.awaited = 4;
		task.start();
		rec.await();
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failsAfterReconnectsThenResumes() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File file = new File(ctx.getFilesDir(), "dl/late.txt");
		DownloadTask task = new DownloadTask("http://127.0.0.1:" + port + "/download/sample.txt", file, 0);
		Recorder rec = new Recorder(5);
		task.setListener(rec);
		task.start();
		rec.await();
		assertEquals(List.of(1, 5), rec.states);
		assertFalse(file.exists());

		// once the host answers, resume() fetches the file
		server.stop();
		server = AdServer.start(port);
		rec.latch = new CountDownLatch(1);
		rec.awaited = 4;
		task.resume();
		rec.await();
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void taskListSurvivesANewManager() throws Exception {
		DownloadDao dao = new DownloadDao(ctx);
		long now = System.currentTimeMillis();
		dao.insert(record("http://127.0.0.1:1/a", "/a", 2, now));
		dao.insert(record("http://127.0.0.1:1/b", "/b", 5, now));
		dao.insert(record("http://127.0.0.1:1/done", "/done", 4, now));
		dao.insert(record("  ", "/blank", 5, now));
		dao.insert(record("http://127.0.0.1:1/old", "/old", 5, now - 31L * 24 * 60 * 60 * 1000));

		resetManager();
		List tasks = DownloadManager.getInstance(ctx).getTasks();
		assertEquals(2, tasks.size());
		DownloadTask a = (DownloadTask) tasks.get(0);
		assertEquals("http://127.0.0.1:1/a", a.getUrl());
		// interrupted on the last run, so it counts as failed
		assertEquals(5, a.getState());
		assertEquals("http://127.0.0.1:1/b", ((DownloadTask) tasks.get(1)).getUrl());
		// dropped rows are gone from the table too
		assertEquals(2, dao.loadAll().size());
	}

	private static DownloadRecord record(String url, String path, int state, long created) {
		DownloadRecord r = new DownloadRecord();
		r.url = url;
		r.filePath = path;
		r.state = state;
		r.createdTime = created;
		return r;
	}

	private static Recorder startAndAwait(DownloadTask task, int awaited) throws InterruptedException {
		Recorder rec = new Recorder(awaited);
		task.setListener(rec);
		task.start();
		rec.await();
		return rec;
	}

	private static void joinWorkers() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("QueueWorker"))
				t.join(20000);
	}

	private static void resetManager() throws Exception {
		Field f = DownloadManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static byte[] read(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
