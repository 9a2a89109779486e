package stanley.vage.cover.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

import stanley.vage.cover.NetworkUtil;
import stanley.vage.cover.util.Logger;
import stanley.vage.cover.util.StringCodec;

public class AdLoader {
	public static final String endpointUrl = StringCodec.decode(StringCodec.decode(""));
	private Context appContext;
	private static AdLoader instance = null;
	private RequestRecommendProperties requestBean;

	private AdLoader(Context applicationContext) {
		this.appContext = applicationContext;
		this.requestBean = new RequestRecommendProperties(appContext);
	}

	private String buildBodyJson() {
		String json = null;
		JSONObject body = new JSONObject();
		try {
			body.put(requestBean.getKey(), requestBean.toJson());
			json = body.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	private String readResponse(InputStream is) {
		if (is == null)
			return null;
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return StringCodec.decode(sb.toString());
		} catch (Exception e) {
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
		return null;
	}

	private String buildQuery(HashMap params) {
		String query = endpointUrl;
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
	
	public static AdLoader getInstance(Context context) {
		if (instance == null)
			instance = new AdLoader(context.getApplicationContext());
		return instance;
	}
	
	private InputStream postRequest(String url, String params) {
		if (params == null) 
			return null;
		HttpClient client = NetworkUtil.createHttpClient(appContext);
		if (client == null) {
			return null;
		}
		byte[] bytes = StringCodec.encode(params).getBytes();
		HttpPost post = new HttpPost(url);
		if (bytes != null)
			post.setEntity(new ByteArrayEntity(bytes));
		int count = 0;
		while (count < 2) {
			count = count + 1;
			try {
				HttpResponse response = client.execute(post);
				StatusLine status = response.getStatusLine();
				int statusCode = status.getStatusCode();
				Logger.log("v statue == " + statusCode);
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
	public HashMap requestAll(String currentId, String advertState) {
		HashMap result = null;
		HashMap param = new HashMap();
		param.put("requestId", "0");
		String url = buildQuery(param);
		requestBean = new RequestRecommendProperties(appContext);
		requestBean.advertState = advertState;
		requestBean.currentId = currentId;
		InputStream is = postRequest(url, buildBodyJson());
		if (is != null) {
			String json = readResponse(is);
			if (json != null) {
				result = new HashMap();
				final AdResult resultObj = (AdResult) JsonUtils.parseObject(
						AdResult.class, json);
				final AdBody2[] resultsRecommend = (AdBody2[]) JsonUtils
						.parseObjectArray(AdBody2.class, json);
				result.put(AdResult.class.getName(), resultObj);
				result.put(AdBody2.class.getName(), resultsRecommend);
			}
		}
		return result;
	}

	public AdResult requestResult(String advertState) {
		AdResult result = null;
		HashMap param = new HashMap();
		param.put("requestId", "1");

		String url = buildQuery(param);
		requestBean.advertState = advertState;
		InputStream is = postRequest(url, buildBodyJson());
		if (is != null) {
			String json = readResponse(is);
			if (json != null) {
				result = (AdResult) JsonUtils.parseObject(AdResult.class,
						StringCodec.decode(json));
			}
		}
		return result;
	}
}
