package stanley.vage.cover.ads;

import org.json.JSONObject;

class AdResult implements JsonBean {
	public int resultCode = -1;
	public String description;

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public void fromJson(JSONObject body) {
		JSONObject json = body;
		try {
			this.resultCode = (json.isNull("") ? -1 : json
					.getInt(""));
			this.description = (json.isNull("") ? null : json
					.getString(""));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "Result [resultCode=" + resultCode + ", description="
				+ description + "]";
	}
}
