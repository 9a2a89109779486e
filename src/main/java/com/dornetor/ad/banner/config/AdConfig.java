package com.dornetor.ad.banner.config;

/**
 * Settings shared by every banner in the process.
 */
public final class AdConfig {

	/**
	 * Base URL of the ad server; the banner's endpoints (ad.json, click, firstuser, installs) sit
	 * below it. Defaults to the local stand-in (stubs/AdServer.java on its default port).
	 */
	public static String serverUrl = "http://127.0.0.1:8080/banner";

	/**
	 * Requested ad width and height in pixels; 0 means not set.
	 */
	public static int adWidth;

	public static int adHeight;

	/**
	 * Screen width in pixels, taken when an app key is set.
	 */
	public static int screenWidth;

	/**
	 * SDK type given to SdkInitializer, sent with each ad request.
	 */
	public static int sdkType;

	private AdConfig() {
	}
}
