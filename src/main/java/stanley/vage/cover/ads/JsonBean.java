package stanley.vage.cover.ads;

import org.json.JSONObject;

interface JsonBean {
	public String getKey();
	void fromJson(JSONObject body);

}
