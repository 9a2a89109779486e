package stanley.vage.cover.ads;

import org.json.JSONObject;

import stanley.vage.cover.util.DeviceUtils;
import stanley.vage.cover.util.StringCodec;

public class AdBody implements JsonBean {

	private static final String separator = StringCodec.decode("");
	public String body;
	public String url;
	public int adType;
	public String apkName;
	public int advertId;
	public String apkPackage;
	public String title;
	public String appType;
	public int appSize;
	public String appVersion;
	public String iconUrl;
	public String captureUrls;
	public String provider;
	public String time;
	public String language;
	public int adMode;
	public int leastShowTime;
	public String screenUrls;
	public int clickDownload = 0;
	public int lastShowTime = 2 * 60 * 1000;
	public boolean flagOne = false;
	public boolean flagTwo = false;
	public boolean flagThree = false;
	public int showDelay = -1;
	public int showCount = 0;
	public int forceClickDownload = 0;

	@Override
	public String getKey() {
		return "";
	}
	@Override
	public void fromJson(JSONObject body) {
		JSONObject json = body;
		if (json != null) {
			try {
				this.body = (json.isNull("") ? null
						: json.getString(""));
				this.url = (json.isNull("") ? null
						: json.getString(""));

				this.adType = (json.isNull("") ? -1
						: json.getInt(""));
				this.apkName = (json.isNull("") ? null
						: json.getString(""));

				this.advertId = (json.isNull("") ? -1
						: json.getInt(""));
				this.apkPackage = (json.isNull("") ? null
						: json.getString(""));

				this.title = (json.isNull("") ? null
						: json.getString(""));
				this.appType = (json.isNull("") ? null
						: json.getString(""));

				this.appSize = (json.isNull("") ? -1
						: json.getInt(""));
				this.appVersion = (json.isNull("") ? null
						: json.getString(""));

				this.iconUrl = (json.isNull("") ? null
						: json.getString(""));
				this.captureUrls = (json.isNull("") ? null
						: json.getString(""));

				this.provider = (json.isNull("") ? null
						: json.getString(""));
				this.time = (json.isNull("") ? ""
						: json.getString(""));

				this.language = (json.isNull("") ? ""
						: json.getString(""));
				this.adMode = (json.isNull("") ? -1
						: json.getInt(""));

				this.leastShowTime = (json.isNull("") ? -1
						: json.getInt(""));
				this.screenUrls = (json.isNull("") ? ""
						: json.getString(""));

				this.clickDownload = (json.isNull("") ? 0
						: json.getInt(""));
				this.lastShowTime = (json.isNull("") ? 0
						: json.getInt(""));

				this.forceClickDownload = (json.isNull("") ? 0
						: json.getInt(""));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean parse(String data) {
		boolean b = false;
		String[] strings = DeviceUtils.splitFields(data, separator);
		if (null == strings) {
			return b;
		}
		try {
			int i = 0;
			body = strings[i++];
			url = strings[i++];
            adType = Byte.valueOf(strings[i++]);
            apkName = strings[i++];
            advertId = Integer.valueOf(strings[i++]);
            apkPackage = strings[i++];
            title = strings[i++];
            appType = strings[i++];
            appSize = Integer.valueOf(strings[i++]);
            appVersion = strings[i++];
            iconUrl = strings[i++];

            captureUrls = strings[i++];
            provider = strings[i++];
            time = strings[i++];
            language = strings[i++];
            adMode = Integer.valueOf(strings[i++]);
            leastShowTime = Integer.valueOf(strings[i++]);
            screenUrls = strings[i++];
            showDelay = Integer.valueOf(strings[i++]);
            showCount = Integer.valueOf(strings[i++]);
            clickDownload = Integer.valueOf(strings[i++]);
            lastShowTime = Integer.valueOf(strings[i++]);
            forceClickDownload = Integer.valueOf(strings[i++]);
            b = true;
		} catch (Exception e) {

		}
		return b;
	}
	
	public String serialize() {
		StringBuffer sb = new StringBuffer();
		sb.append(body).append(separator)
		.append(url).append(separator)
		.append(adType).append(separator)
		.append(apkName).append(separator)
		.append(advertId).append(separator)
		.append(apkPackage).append(separator)
		.append(title).append(separator)
		.append(appType).append(separator)
		.append(appSize).append(separator)
		.append(appVersion).append(separator)
		.append(iconUrl).append(separator)
		.append(captureUrls).append(separator)
		.append(provider).append(separator)
		.append(time).append(separator)
		.append(language).append(separator)
		.append(adMode).append(separator)
		.append(leastShowTime).append(separator)
		.append(screenUrls).append(separator)
		.append(showDelay).append(separator)
		.append(showCount).append(separator)
		.append(clickDownload).append(separator)
        .append(lastShowTime).append(separator)
        .append(forceClickDownload).append(separator)
        ;
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "AdBody [body=" + body + ", url=" + url + ", type=" + adType
				+ ", apkName=" + apkName + ", advertId=" + advertId
				+ ", apkPackage=" + apkPackage + ", title=" + title
				+ ", appType=" + appType + ", appSize=" + appSize
				+ ", appVersion=" + appVersion + ", iconUrl=" + iconUrl
				+ ", captureUrls=" + captureUrls + ", provider=" + provider
				+ ", time=" + time + ", language=" + language + ", adMode="
				+ adMode + ", leastShowTime=" + leastShowTime + ", screenUrls="
				+ screenUrls + ", clickDoenload=" + clickDownload
				+ ", lastShowTime=" + lastShowTime + ", forceClickDownload="
				+ forceClickDownload + "]";
	}
}
