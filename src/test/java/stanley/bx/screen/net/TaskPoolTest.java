package stanley.bx.screen.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stanley.bx.screen.util.Strings;
import stubs.AdServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskPoolTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void submittedTaskRunsOnWorkerAndHandsOverTheBody() throws Exception {
		AdServer server = AdServer.start(0);
		try {
			HttpRequestTask task = new HttpRequestTask(ctx, new HttpRequest(server.baseUrl() + "/download/sample.txt"));
			List<Integer> statuses = new CopyOnWriteArrayList<>();
			byte[][] body = new byte[1][];
			CountDownLatch done = new CountDownLatch(1);
			task.setListener((t, status) -> {
				statuses.add(status);
				if (status == HttpRequest.SUCCESS) {
					try {
						body[0] = t.getContent2().readAllBytes();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					done.countDown();
				}
			});
			new TaskPool().submit(task);
			assertTrue(done.await(20, TimeUnit.SECONDS));
			assertEquals(List.of(HttpRequest.TASK_RUNNING, HttpRequest.SUCCESS), statuses);
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad-server/download/sample.txt")), body[0]);
			assertTrue(server.requests.contains("GET /download/sample.txt"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void failureAndMissingNetworkGetTheirStatuses() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HttpRequestTask refused = new HttpRequestTask(ctx, new HttpRequest("http://127.0.0.1:" + port + "/x"));
		assertFalse(refused.execute());
		assertEquals(HttpRequest.TASK_FAILED, refused.getStatus());
		assertNotNull(refused.getError());

		// a non-2xx answer fails the task, which may then run again
		AdServer server = AdServer.start(0);
		try {
			HttpRequestTask missing = new HttpRequestTask(ctx, new HttpRequest(server.baseUrl() + "/download/none.txt"));
			assertFalse(missing.execute());
			assertEquals(HttpRequest.TASK_FAILED, missing.getStatus());
			assertTrue(missing.canRun());
		} finally {
			server.stop();
		}

		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HttpRequestTask offline = new HttpRequestTask(ctx, new HttpRequest("http://127.0.0.1:" + port + "/x"));
		assertFalse(offline.execute());
		assertEquals(HttpRequest.NETWORK_NOT_AVAILABLE, offline.getStatus());
	}

	static class CountedTask extends NetworkTask {
		final CountDownLatch ran;

		CountedTask(Context context, CountDownLatch ran) {
			super(context, new HttpRequest("http://127.0.0.1/"));
			this.ran = ran;
		}

		public boolean execute() {
			ran.countDown();
			return true;
		}

		public void cancel() {
		}
	}

	@Test
	public void taskQueuedJustAsTheWorkerFindsTheQueueEmptyStillRuns() throws Exception {
		CountDownLatch ran = new CountDownLatch(2);
		CountedTask late = new CountedTask(ctx, ran);
		TaskQueue queue = new TaskQueue(new TaskPool()) {
			boolean raced;

			@Override
			public Object peek() {
				Object head = super.peek();
				if (head == null && !raced) {
					raced = true;
					// another thread queues a task after the worker saw the queue empty
					Thread other = new Thread(() -> enqueue(late));
					other.start();
					try {
						other.join(500);
					} catch (InterruptedException e) {
					}
				}
				return head;
			}
		};
		queue.enqueue(new CountedTask(ctx, ran));
		assertTrue("the late task never ran", ran.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void carrierApnsGoThroughTheirProxy() {
		HttpRequestTask task = new HttpRequestTask(ctx, new HttpRequest("http://127.0.0.1/"));
		assertEquals(Strings.MAIN_PROXY_HOST, proxyFor(task, Strings.MAIN_PROXY_APN_THIRD).getHost());
		ProxyInfo alt = proxyFor(task, Strings.ALT_PROXY_APN.toUpperCase());
		assertEquals(Strings.ALT_PROXY_HOST, alt.getHost());
		assertEquals(80, alt.getPort());
		assertNull(proxyFor(task, "internet"));
	}

	private ProxyInfo proxyFor(NetworkTask task, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return task.getProxy();
	}
}
