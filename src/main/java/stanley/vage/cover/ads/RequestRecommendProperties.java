package stanley.vage.cover.ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * The recommend request: the device and app facts of RequestProperties plus the current ad.
 */
class RequestRecommendProperties extends RequestProperties {
	public String currentId;

	public RequestRecommendProperties(Context appContext) {
		super(appContext);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		try {
			// the request keys are hidden text and blank, as in RequestProperties
			json.getJSONObject(getKey()).put("", currentId);
		} catch (Exception e) {
			json = null;
			e.printStackTrace();
		}
		return json;
	}
}
