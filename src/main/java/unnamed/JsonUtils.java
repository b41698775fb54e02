package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient JSON readers. A null object, missing key or wrong type never throws; the error is logged
 * and a default is returned.
 */
public class JsonUtils {
	
	/**
	 * Returns "" on a miss. getString also turns numbers and booleans into text.
	 */
	public static String optString(JSONObject obj, String key){
		try{
			if (obj == null || !obj.has(key))
				return "";
			return obj.getString(key);
		}catch(Exception e){
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return "";
		}
	}
	
	public static int optInt(JSONObject obj, String key){
		try{
			if (obj == null || !obj.has(key))
				return 0;
			return obj.getInt(key);
		}catch(Exception e){
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return 0;
		}
	}
	
	public static long optLong(JSONObject obj, String key){
		try{
			if (obj == null || !obj.has(key))
				return 0;
			return obj.getLong(key);
		}catch(Exception e){
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return 0;
		}
	}
	
	/**
	 * Returns a new empty array on a miss so callers can iterate without a null check. Changes to
	 * that array are not stored in obj.
	 */
	public static JSONArray optJSONArray(JSONObject obj, String key){
		try {
			if (obj == null || !obj.has(key))
				return new JSONArray();
			return obj.getJSONArray(key);
		} catch (Exception e) {
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
			return new JSONArray();
		}
	}
	
	/**
	 * Unlike the other getters, a miss here returns null.
	 */
	public static JSONObject optJSONObject(JSONObject obj, String key) {
		try {
			if (obj == null || !obj.has(key))
				return null;
			return obj.getJSONObject(key);
		} catch (Exception e) {
			Logger.error(JsonUtils.class, Logger.getStackTrace(e));
		}
		return null;
	}
	
	public static JSONObject optJSONObjectAt(JSONArray array, int index) {
		try {
			// A negative index passes this check, but getJSONObject then throws and the catch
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
