package stanley.bx.screen.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One advertised item: what the detail panel shows and what its buttons act on.
 */
public class ConfigItem {
	/** Key of the item; also the name of its folder on external storage. */
	public String iconType;
	/** Icon URL. */
	public String tag;
	/** App name. */
	public String url;
	/** Subtitle in the related-items grid. */
	public String trackingUrl;
	/** Package name of the app, to open or install it. */
	public String iconUrl;
	public String subtitle;
	public String apkUrl;
	/** The app is installed: the main action opens it. */
	public boolean enabled;
	/** The APK is downloaded: the main action installs it. */
	public boolean visible;
	/** 1 preloads when the download starts. */
	public int maxVersion;
	/** Download status, 2 once the download has started. */
	public int minVersion;

	public String type;
	public String date;
	public String resolution;
	/** Size in kilobytes. */
	public int size;
	public String description;
	/** Screenshot URLs. */
	public List screenshots = new ArrayList();
	/** Related items (ConfigItem) for the grid. */
	public List related = new ArrayList();
}
