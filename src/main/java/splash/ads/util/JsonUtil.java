/*
 * isNull is true for a missing key and for JSON null, so both give defaultValue rather than the
 * text "null".
 */
package splash.ads.util;

import org.json.JSONObject;

public final class JsonUtil {
	public static String optString(JSONObject json, String key, String defaultValue) {
		return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
	}
}
