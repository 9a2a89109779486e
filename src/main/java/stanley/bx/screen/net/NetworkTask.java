/*
 * Holds the shared state of a network task: its request, status, timeout, response headers,
 * content stream, error and an optional listener. Subclasses implement execute and cancel and
 * report their results through the protected setters. canRun decides when a task may start,
 * getProxy picks a carrier proxy from the active APN, and isNetworkAvailable asks
 * ConnectivityManager whether any network is active.
 */
package stanley.bx.screen.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Map;

import stanley.bx.screen.util.Strings;

public abstract class NetworkTask {
	protected Context context;
	private HttpRequest request;
	private int status;
	/**
	 * Seconds; starts at CONNECTION_TIMEOUT.
	 */
	private float timeout;
	private InputStream content;
	private Map headers;
	private Exception error;
	private StatusListener listener;
	private ProxyInfo proxy;

	public NetworkTask(Context context, HttpRequest request) {
		this.context = context;
		this.request = request;
		status = HttpRequest.TASK_BEGIN;
		timeout = HttpRequest.CONNECTION_TIMEOUT;
	}

	/**
	 * The listener is called on the calling thread, and only when the value actually changes, so
	 * setting the same status twice notifies once.
	 */
	protected void setStatus(int status) {
		if (status != this.status) {
			this.status = status;
			if (listener != null) {
				listener.onStatusChanged(this, status);
			}
		}
	}

	protected void setContent(InputStream content) {
		this.content = content;
	}

	protected void setError(Exception error) {
		this.error = error;
	}

	protected void setHeaders(Map headers) {
		this.headers = headers;
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public abstract boolean execute();

	public abstract void cancel();

	// true when the task is not running and may be started
	public boolean canRun() {
		// TASK_RUNNING, SUCCESS and any other value fall through to false.
		switch (status) {
			case HttpRequest.TASK_FAILED :
			case HttpRequest.NETWORK_NOT_AVAILABLE :
			case HttpRequest.TASK_BEGIN :
				return true;
		}
		return false;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public void reset() {
		cancel();
		// Assigned directly rather than through setStatus, so the listener is not told about the
		// reset.
		status = HttpRequest.TASK_BEGIN;
	}
  
	public InputStream getContent2() {
		return content;
	}

	public Map getHeaders() {
		return headers;
	}

	public int getStatus() {
		return status;
	}
  
	public Exception getError() {
		return error;
	}
  
	public float getTimeout() {
		return timeout;
	}
  
	public ProxyInfo getProxy() {
		// The first four APN constants are compared case-sensitively and the last one
		// case-insensitively; both matches use port 80. The method returns null when there is no
		// active network, no match, or an exception.
		if (proxy == null) {
			try {
				// some APNs route traffic through a fixed proxy host
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null) {
					String apn = network.getExtraInfo();
					if (Strings.MAIN_PROXY_APN_FIRST.equals(apn) || Strings.MAIN_PROXY_APN_SECOND.equals(apn)
							|| Strings.MAIN_PROXY_APN_THIRD.equals(apn) || Strings.MAIN_PROXY_APN_FOURTH.equals(apn)) {
						return new ProxyInfo(Strings.MAIN_PROXY_HOST, 80);
					} else if (Strings.ALT_PROXY_APN.equalsIgnoreCase(apn)) {
						return new ProxyInfo(Strings.ALT_PROXY_HOST, 80);
					}
				}
			} catch (Exception e) {
			}
		}
		return proxy;
	}
  
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo() != null;
		} catch (Exception e) {
			// ignore
		}
		// A failure to query the service counts as available, so execute goes on and any real
		// network error surfaces as TASK_FAILED.
		return true;
	}
}
