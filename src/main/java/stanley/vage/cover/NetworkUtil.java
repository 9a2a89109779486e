package stanley.vage.cover;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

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
		int timeout = (int) (probe.getTimeout() * 1000);
		RequestConfig.Builder config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout);
		ProxyInfo proxy = probe.getProxy();
		if (proxy != null)
			config.setProxy(new HttpHost(proxy.getHost(), proxy.getPort(), Strings.PROXY_SCHEME));
		return HttpClientBuilder.create().setDefaultRequestConfig(config.build()).build();
	}
}
