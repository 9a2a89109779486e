package stanley.vage.cover;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import stanley.bx.screen.net.HttpRequestTask;
import stanley.bx.screen.net.NetworkTask;
import stanley.bx.screen.net.ProxyInfo;
import stanley.bx.screen.util.Strings;

/**
 * HTTP clients for the ad requests, with the network check, timeout and carrier proxy of the
 * bx task engine.
 */
public class NetworkUtil {

	/**
	 * Returns null when there is no network.
	 */
	public static HttpClient createHttpClient(Context context) {
		NetworkTask probe = new HttpRequestTask(context, null);
		if (!probe.isNetworkAvailable())
			return null;
		HttpClient client = new DefaultHttpClient();
		int timeout = (int) (probe.getTimeout() * 1000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		ProxyInfo proxy = probe.getProxy();
		if (proxy != null)
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(proxy.getHost(), proxy.getPort(), Strings.PROXY_SCHEME));
		return client;
	}
}
