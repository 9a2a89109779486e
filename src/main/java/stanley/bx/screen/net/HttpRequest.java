/*
 * Describes one HTTP request, made up of a URL, a method code, request headers and query
 * parameters, and builds the final request URL from them. The status constants here are shared by
 * NetworkTask, HttpRequestTask, TaskQueue and TaskPool as task state values. toString adds "?" and
 * the encoded parameters only when that string is non-empty. HttpRequestTask uses toString as the
 * GET target and getEncodedParams as the POST body.
 */
package stanley.bx.screen.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import stanley.bx.screen.util.PercentEncoder;
import stanley.bx.screen.util.Strings;

public class HttpRequest {
	/**
	 * GET is the only method code defined; HttpRequestTask sends a POST for any other value.
	 */
	public static final int GET = 0;

	/**
	 * Negative values are task states, while SUCCESS reuses HTTP code 200, so one status field can
	 * hold either kind.
	 */
	public static final int TASK_RUNNING = -2;
	public static final int SUCCESS = 200;
	public static final int WORKER_RETRY_TIMES = 1;
    /**
     * Measured in seconds: HttpRequestTask multiplies it by 1000, so 30 becomes 30000 ms for both
     * the socket and the connect timeout.
     */
    public static final int CONNECTION_TIMEOUT = 30;
    public static final int NETWORK_NOT_AVAILABLE = -4;
	public static final int TASK_FAILED = -3;
	public static final int TASK_BEGIN = -1;

	private Map headers;
	private Map params;
	private int method;
	private String url;
	/**
	 * When set, the formatted query gets a second pass through PercentEncoder.
	 */
	private boolean encoded;

	public HttpRequest(String url) {
		this.url = url;
		method = GET;
		params = new LinkedHashMap();
		headers = new LinkedHashMap();
	}

	public Map getHeaders() {
		return headers;
	}

	public void putParam(String key, Object value) {
		headers.put(key, value);
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	// url-encoded query string of the non-null params, or "" when there are none
	public String getEncodedParams() {
		String paramStr = "";
		if (params.isEmpty()) {
			return paramStr;
		}
		List pairs = new ArrayList();
		Iterator it = params.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			Object value = params.get(name);

			// Null values are skipped rather than sent as a name with the text "null".
			if (value == null) {
				continue;
			}

			NameValuePair pair = new BasicNameValuePair(name, value.toString());
			pairs.add(pair);
		}
		paramStr = URLEncodedUtils.format(pairs, Strings.PARAM_CHARSET);
		if (encoded) {
			paramStr = PercentEncoder.encode(paramStr);
		}
		return paramStr;
	}

	@Override
	public String toString() {
		String query = getEncodedParams();
		if (query.equals("")) {
			return url;
		} else {
			return url + "?" + query;
		}
	}
}
