package stanley.vage.cover.ads;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JsonBeans from a reply: each bean's body stands under its getKey() in the root object.
 * Any error, a missing key included, gives null.
 */
class JsonUtils {

	static Object parseObject(Class c, String json) {
		try {
			JsonBean bean = (JsonBean) c.newInstance();
			bean.fromJson(new JSONObject(json).getJSONObject(bean.getKey()));
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	static Object[] parseObjectArray(Class c, String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray(((JsonBean) c.newInstance()).getKey());
			Object[] beans = (Object[]) Array.newInstance(c, array.length());
			for (int i = 0; i < beans.length; i++) {
				JsonBean bean = (JsonBean) c.newInstance();
				bean.fromJson(array.getJSONObject(i));
				beans[i] = bean;
			}
			return beans;
		} catch (Exception e) {
			return null;
		}
	}
}
