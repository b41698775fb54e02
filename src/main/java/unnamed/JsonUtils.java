/*
 * Reads values from org.json objects and arrays without throwing. A null container, a missing key
 * or an out-of-range index, and any exception, give a default: "", 0, a new empty array or null.
 * Exceptions are logged with their stack trace before the default is returned.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	
	public static String optString(JSONObject json, String key){
		try{
			if (json == null || !json.has(key))
				return "";
			return json.getString(key);
		}catch(Exception e){
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return "";
		}
	}
	
	public static int optInt(JSONObject json, String key){
		try{
			if (json == null || !json.has(key))
				return 0;
			// A value that getInt cannot convert throws, and the catch turns that into 0, the same
			// result as a missing key.
			return json.getInt(key);
		}catch(Exception e){
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return 0;
		}
	}
	
	public static long optLong(JSONObject json, String key){
		try{
			if (json == null || !json.has(key))
				return 0;
			return json.getLong(key);
		}catch(Exception e){
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return 0;
		}
	}
	
	/**
	 * Returns a new empty array on a miss so callers can iterate without a null check. Changes to
	 * that array are not stored in json.
	 */
	public static JSONArray optJSONArray(JSONObject json, String key){
		try {
			if (json == null || !json.has(key))
				return new JSONArray();
			return json.getJSONArray(key);
		} catch (Exception e) {
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return new JSONArray();
		}
	}
	
	public static JSONObject optJSONObject(JSONObject json, String key) {
		try {
			if (json == null || !json.has(key))
				return null;
			return json.getJSONObject(key);
		} catch (Exception e) {
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
		}
		return null;
	}
	
	public static JSONObject optJSONObjectAt(JSONArray array, int index) {
		try {
			// A negative index passes this check, but getJSONObject then throws, and the catch
			// returns null.
			if (array == null || array.length() <= index)
				return null;
			return array.getJSONObject(index);
		} catch (Exception e) {
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
		}
		return null;
	}

}
