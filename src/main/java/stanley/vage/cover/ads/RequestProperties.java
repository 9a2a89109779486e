package stanley.vage.cover.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONObject;

import stanley.vage.cover.util.DeviceUtils;

class RequestProperties implements JsonBean {
	public String sdkVersion;
	public String product;
	public String imsi;
	public String imei;
	public String versionName;
	public int versionCode;
	public int densityDpi;
	public int displayScreenWidth;
	public int displayScreenHeight;
	public double latitude = 0f;
	public double longitude = 0f;
	public String area;
	public String networkInfo;
	public String channelId;
	public String channelName;
	public String packageName;
	public String advertState;
	public int projectId;
	public static String version = "1.0.46";
	public int billingMode = 1;

	public RequestProperties(Context appContext) {
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = DeviceUtils.getImsi(appContext);
		imei = tm.getDeviceId();
		this.channelName = DeviceUtils.getChannelName(appContext);
		this.product = android.os.Build.PRODUCT + ";" + android.os.Build.MODEL;
		this.sdkVersion = android.os.Build.VERSION.SDK;
		this.packageName = appContext.getPackageName();
		this.projectId = DeviceUtils.getProjectId(appContext);
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metric);
		this.densityDpi = metric.densityDpi;
		this.displayScreenWidth = metric.widthPixels;
		this.displayScreenHeight = metric.heightPixels;
		PackageManager manager = appContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		this.channelId = DeviceUtils.getChannelId(appContext);
		networkInfo = DeviceUtils.getNetworkInfo(appContext);
		if(networkInfo == null)
			networkInfo = "unknown";
		
	}
	@Override
	public String getKey() {
		return "";
	}

	@Override
	public void fromJson(JSONObject body) {
		JSONObject json = body;
		if (json != null) {
			try {
				this.sdkVersion = (json.isNull("") ? null
						: json.getString(""));
				this.product = (json.isNull("") ? null
						: json.getString(""));
				this.imsi = (json.isNull("") ? null
						: json.getString(""));
				this.imei = (json.isNull("") ? null
						: json.getString(""));
				this.versionName = (json.isNull("") ? null
						: json.getString(""));
				this.versionCode = (json.isNull("") ? 0
						: json.getInt(""));
				this.densityDpi = (json.isNull("") ? 0
						: json.getInt(""));
				this.displayScreenWidth = (json.isNull("") ? 0
						: json.getInt(""));
				this.displayScreenHeight = (json.isNull("") ? 0
						: json.getInt(""));
				this.latitude = (json.isNull("") ? 0.0f
						: json.getDouble(""));
				this.longitude = (json.isNull("") ? 0.0f
						: json.getDouble(""));
				this.area = (json.isNull("") ? null
						: json.getString(""));
				this.networkInfo = (json.isNull("") ? null
						: json.getString(""));
				this.channelId = (json.isNull("") ? null
						: json.getString(""));
				this.channelName = (json.isNull("") ? null
						: json.getString(""));
				this.packageName = (json.isNull("") ? null
						: json.getString(""));
				this.advertState = (json.isNull("") ? null
						: json.getString(""));
				this.projectId = (json.isNull("") ? 100008
						: json.getInt(""));
                this.version = (json.isNull("") ? null
                    : json.getString(""));
				// a missing value keeps the current billing mode
				this.billingMode = (json.isNull("") ? billingMode : json.getInt(""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			body.put("", sdkVersion);
			body.put("", product);
			body.put("", imsi);
			body.put("", imei);
			body.put("", versionName);
			body.put("", versionCode);
			body.put("", densityDpi);
			body.put("", displayScreenWidth);
			body.put("", displayScreenHeight);
			body.put("", latitude);
			body.put("", longitude);
			body.put("", area);
			body.put("", networkInfo);
			body.put("", channelId);
			body.put("", channelName);
			body.put("", packageName);
			body.put("", advertState);
			body.put("", projectId);
			body.put("", version);
			body.put("", billingMode);

			json.put(getKey(), body);
		} catch (Exception e) {
			json = null;
			e.printStackTrace();
		}
		return json;
	}
	@Override
	public String toString() {
		return "RequestProperties [sdkVersion=" + sdkVersion + ", product="
				+ product + ", imsi=" + imsi + ", imei=" + imei
				+ ", versionName=" + versionName + ", versionCode="
				+ versionCode + ", densityDpi=" + densityDpi
				+ ", displayScreenWidth=" + displayScreenWidth
				+ ", displayScreenHeight=" + displayScreenHeight
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", area=" + area + ", networkInfo=" + networkInfo
				+ ", channelId=" + channelId + "" + channelName
				+ ", packageName=" + packageName + ", advertState="
				+ advertState + ", projectId=" + projectId + ", version=" + version
				+ ", billingMode=" + billingMode + "]";
	}
	
}
