/*
 * Runs one HttpRequest on a new Apache HttpClient and records the outcome in the state inherited
 * from NetworkTask. execute checks that the task may start and that a network is up, marks the
 * task running, and applies the timeout and an optional carrier proxy. It then builds a GET or a
 * POST, copies the request headers, and stores the response headers, the content stream and the
 * final status. cancel shuts down the client's connections and clears the stored results. Each
 * status change goes through setStatus, so a listener sees every transition.
 */
package stanley.bx.screen.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import stanley.bx.screen.util.Strings;

public class HttpRequestTask extends NetworkTask {
	private HttpClient client;

	public HttpRequestTask(Context context, HttpRequest request) {
		super(context, request);
	}

	@Override
	public boolean execute() {
		// A running or succeeded task returns false here without changing its status.
		if (!canRun()) return false;
		if (!isNetworkAvailable()) {
			setStatus(HttpRequest.NETWORK_NOT_AVAILABLE);
			return false;
		}

		// Clears the previous run's error so that a later success does not report a stale
		// exception.
		setError(null);
		setStatus(HttpRequest.TASK_RUNNING);
		// a rerun first releases the connections of the client it replaces
		if (client != null) client.getConnectionManager().shutdown();
		client = new DefaultHttpClient();
		float timeout = getTimeout();
		if (timeout > 0) {
			// Fractional seconds work as well, for example 0.5 gives 500 ms; a timeout of zero or
			// less leaves the client defaults in place.
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, (int) (timeout * 1000));
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, (int) (timeout * 1000));
		}
		
		ProxyInfo proxyServer = getProxy();
		if (proxyServer != null) {
			HttpHost proxy = new HttpHost(proxyServer.getHost(), proxyServer.getPort(), Strings.PROXY_SCHEME);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		HttpUriRequest method = null;
		HttpRequest request = getRequest();
		if (request.getMethod() == HttpRequest.GET) {
			// GET carries the parameters in the URL, while POST sends the same encoded string as
			// its body.
			method = new HttpGet(request.toString());
		} else {
			method = new HttpPost(request.getUrl());
			try {
				String params = request.getEncodedParams();
				((HttpPost) method).setEntity(new StringEntity(params));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		Map headers = request.getHeaders();
		Set keys = headers.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			Object name = it.next();
			method.addHeader(name.toString(), headers.get(name).toString());
		}
		
		// Any 2xx code counts as success; other codes still store headers and content but return
		// false and mark the task failed, so it may run again.
		try {
			HttpResponse res = client.execute(method);
			int code = res.getStatusLine().getStatusCode();
			HashMap responseHeaders = new HashMap();
			for (Header h : res.getAllHeaders())
				responseHeaders.put(h.getName(), h.getValue());
			setHeaders(responseHeaders);
			// The stream is stored unread and the client is kept open, so the caller reads it
			// through getContent2 while the connection is still live.
			setContent(res.getEntity().getContent());
			// Checks the first digit of the code as text: 204 becomes "204" and counts as success,
			// while 304 or 404 fail.
			if (("" + code).startsWith("2")) {
				setStatus(HttpRequest.SUCCESS);
				return true;
			}
			setStatus(HttpRequest.TASK_FAILED);
		} catch (OutOfMemoryError e) {
			// An out-of-memory failure stores no error, so getError returns null even though the
			// status is TASK_FAILED.
			setError(null);
			setStatus(HttpRequest.TASK_FAILED);
		} catch (Exception e) {
			setError(e);
			setStatus(HttpRequest.TASK_FAILED);
		}

		return false;
	}

	@Override
	public void cancel() {
		// Shutdown and clearing only happen when the task is marked as running or succeeded.
		if (!canRun()) {
			if (client != null) client.getConnectionManager().shutdown();
			setHeaders(null);
			setContent(null);
			setError(null);
			setStatus(HttpRequest.TASK_FAILED);
		}
	}

}
