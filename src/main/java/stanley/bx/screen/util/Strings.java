package stanley.bx.screen.util;

/**
 * Named constants of the HTTP task engine: charset, proxy scheme, queue label and the carrier
 * WAP APNs whose traffic goes through a proxy on port 80.
 */
public class Strings {
	public static final String PARAM_CHARSET = "UTF-8";
	public static final String PROXY_SCHEME = "http";
	public static final String QUEUE_NAME_PREFIX = "TaskQueue-";

	// matched exactly, so the upper-case spelling of the first is listed as well
	public static final String MAIN_PROXY_APN_FIRST = "cmwap";
	public static final String MAIN_PROXY_APN_SECOND = "uniwap";
	public static final String MAIN_PROXY_APN_THIRD = "3gwap";
	public static final String MAIN_PROXY_APN_FOURTH = "CMWAP";
	public static final String MAIN_PROXY_HOST = "10.0.0.172";
	public static final String ALT_PROXY_APN = "ctwap";
	public static final String ALT_PROXY_HOST = "10.0.0.200";
}
