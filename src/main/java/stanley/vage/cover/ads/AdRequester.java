package stanley.vage.cover.ads;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import stanley.vage.cover.NetworkUtil;
import stanley.vage.cover.util.AppConstants;
import stanley.vage.cover.util.DeviceUtils;
import stanley.vage.cover.util.Logger;
import stanley.vage.cover.util.StringCodec;

public class AdRequester {
	public static final String baseUrl = StringCodec
			.decode("");
	private Context appContext;
	private RequestProperties params;
	private static AdRequester instance = null;
	public static int pendingAdvertId = -1;

	private AdRequester(Context applicationContext) {
		this.appContext = applicationContext;
		this.params = new RequestProperties(appContext);
		Logger.log("req msg ->" + params.toString());
		Log.d(AppConstants.TAG, params.channelName + "");
		Log.d(AppConstants.TAG, params.channelId + "");
		if(params.projectId != 100061)
			Log.d(AppConstants.TAG, params.projectId + "");
	}


	private InputStream postRequest(String url, String params) {
		if (params == null)
			return null;
		HttpClient client = NetworkUtil.createHttpClient(appContext);
		if (client == null) {
			return null;
		}
		byte[] bytes = StringCodec.encode(params).getBytes();
		bytes = gzip(bytes);// 压缩
		HttpPost post = new HttpPost(url);
		if (bytes != null)
			post.setEntity(new ByteArrayEntity(bytes));
		int count = 0;
		while (count < 2) {
			count = count + 1;
			try {
				Logger.log("url -- " + url);
				HttpResponse response = client.execute(post);
				StatusLine status = response.getStatusLine();
				int statusCode = status.getStatusCode();
				Log.d(AppConstants.TAG, "cp statue == " + statusCode);
				if (String.valueOf(statusCode).startsWith("2")) {
					return response.getEntity().getContent();
				}
			} catch (OutOfMemoryError e) {

			} catch (ClientProtocolException e) {

			} catch (IllegalStateException e) {
				// HttpClient's answer to a URL without a host, such as the blank server URL
			} catch (IOException e) {

			}
		}
		return null;
	}

	private String readGzipResponse(InputStream is) {
		BufferedReader reader = null;
		if (is == null) {
			return null;
		}
		GZIPInputStream gis = null;
		try {
			gis = new GZIPInputStream(is);
		} catch (IOException e) {
			gis = null;
			e.printStackTrace();
		}
		if (gis != null) {
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				reader = new BufferedReader(new InputStreamReader(gis));
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				return StringCodec.decode(sb.toString());
			} catch (Exception e) {
				return null;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	private String buildQuery(HashMap params) {
		String query = baseUrl;
		if (params != null) {
			StringBuffer sb = null;
			Set keys = params.keySet();
			for (Object o : keys) {
				String key = (String) o;
				String value = (String) params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else
					sb.append("&");
				sb.append(key).append("=").append(value);
			}
			query = query + sb.toString();
		}
		return query;
	}
	public static AdRequester getInstance(Context context) {
		if (instance == null)
			instance = new AdRequester(context.getApplicationContext());
		return instance;
	}

	public byte[] gzip(byte[] data) {
		byte[] b = null;
		if (data != null && data.length != 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = null;
			try {
				gzip = new GZIPOutputStream(bos);
				gzip.write(data);
				if (gzip != null)
					gzip.close();
				b = bos.toByteArray();
			} catch (IOException e) {
			}
		}

		return b;
	}

	public AdBody[] requestAds(String slotId) {
		try {
			String[] assets = appContext.getAssets().list(AppConstants.ASSET_DIR);
			if (assets == null || assets.length == 0) {
				Log.d(AppConstants.TAG, "res, req !");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		HashMap param = new HashMap();
		param.put("requestId", "0");
		param.put("", "1");
		if (pendingAdvertId > -1) {
			param.put("advertId", "" + pendingAdvertId);
			pendingAdvertId = -1;
		}
		params.advertState = slotId;
		String url = buildQuery(param);
		InputStream is = postRequest(url, params.toJson().toString());
		AdBody[] list = null;
		if (is == null) {
			DeviceUtils.saveSlotId(appContext, slotId);
		} else {
			String json = readGzipResponse(is);
			if (json == null) {
			} else {
				AdResult result = (AdResult) JsonUtils.parseObject(AdResult.class, json);
				if (null != result) {
					list = (AdBody[]) JsonUtils.parseObjectArray(AdBody.class, json);
				} else {
					DeviceUtils.saveSlotId(appContext, slotId);
				}
			}
		}
		return list;
	}
	public AdResult requestResult(String slotId) {
		AdResult result = null;
		HashMap param = new HashMap();
		param.put("requestId", "1");
		param.put("", "1");

		String url = buildQuery(param);
		params.advertState = slotId;
		InputStream is = postRequest(url, params.toJson().toString());
		if (is != null) {
			String json = readGzipResponse(is);
			if (json != null) {
				result = (AdResult) JsonUtils.parseObject(AdResult.class, json);
			}
		}
		return result;
	}
}
