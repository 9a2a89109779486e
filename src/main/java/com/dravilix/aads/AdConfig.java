package com.dravilix.aads;

/**
 * Where ads are asked for, and the network state found for one request.
 */
public final class AdConfig {

	/**
	 * The ad server's URL, asked by every {@link AdView#loadAd()}. The host sets it before loading.
	 */
	public static String serverUrl;

	/**
	 * 0 no usable network (no request is made), 1 direct, 2 through the network's proxy.
	 */
	int proxyMode;
	String proxyHost;
	String proxyPort;
}
