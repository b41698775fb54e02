package unnamed;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlJsonUtil {
	public static String buildXstmUrl(String xstmInfo) {
		LevelLogger.logDebug("AgreementUtil", "generateXSTMJSON", "xstmInfo = " + xstmInfo);
		String jsonStr = "";
		// Null and empty input both yield "" and log a warning.
		if (!TextUtils.isEmpty(xstmInfo)) {
			LevelLogger.logDebug("AgreementUtil", "generateXSTMJSON", "xstmInfo = " + xstmInfo);
			jsonStr = "json://" + xstmInfo;
			LevelLogger.logDebug("AgreementUtil", "generateXSTMJSON", "jsonStr = " + jsonStr);
		} else {
			LevelLogger.logWarn("AgreementUtil", "generateXSTMJSON", "jsonStr = " + jsonStr);
		}
		return jsonStr;
	}
	
	public static String buildJsonUrl(String path, Map<String, String> headers) throws JSONException{
		LevelLogger.logDebug("AgreementUtil", "generateJSON", "url = " + path);
		String jsonStr = "";
		if (path != null) {
        	JSONObject eParent = new JSONObject();
            eParent.put("duration", 0);

            JSONObject eHeaders = buildHeaderJson(headers);
			if(null != eHeaders){
				eParent.put("header", eHeaders);
			}else{
				// Without headers the value is the string "{}", not an empty object, so it
				// serialises as "header":"{}".
				eParent.put("header", "{}");
			}
			
            JSONArray eVideos = new JSONArray();
            JSONObject eItem = new JSONObject();
            eItem.put("duration", 0);
            eItem.put("url", path);
            eVideos.put(eItem);

            eParent.put("videos", eVideos);
            jsonStr = "json://" + eParent.toString();
			LevelLogger.logDebug("AgreementUtil", "generateJSON", "jsonStr = " + jsonStr);
        } else {
			LevelLogger.logWarn("AgreementUtil", "generateJSON", "jsonStr = " + jsonStr);
        }
		return jsonStr;
	}
	/**
	 * Returns null for a null or empty map so that callers fall back to the "{}" placeholder; each
	 * entry becomes one string property.
	 */
	private static JSONObject buildHeaderJson(Map<String, String> headers) throws JSONException{
		LevelLogger.logDebug("AgreementUtil", "generateHeader", ".....");
		JSONObject eHeaders = null;
		if (headers != null && headers.size() > 0) {
			eHeaders = new JSONObject();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				eHeaders.put(entry.getKey(), entry.getValue());
			}
		}
		return eHeaders;
	}
	public static String buildSegmentJson(String[] paths, int startPosition, Map<String, String> headers) throws JSONException{
		LevelLogger.logDebug("AgreementUtil", "generateSegmentJSON", "....");
    	String jsonStr = "";
        if (paths != null) {
        	// startPosition must index into paths: with 3 paths, 0 to 2 are accepted, and any
        	// other value returns "" without a warning.
        	if (paths.length - 1 >= startPosition && startPosition >= 0) {
        		JSONObject eParent = new JSONObject();
	            eParent.put("duration", 0);

	            JSONObject eHeaders = buildHeaderJson(headers);
				if(null != eHeaders){
					eParent.put("header", eHeaders);
				}else{
					eParent.put("header", "{}");
				}
				
	            JSONArray eVideos = new JSONArray();
	            for (String path : paths) {
	                JSONObject item = new JSONObject();
	                item.put("duration", 0);
	                item.put("url", path);
	                eVideos.put(item);
	            }
	            eParent.put("videos", eVideos);
	            // An index of 0 leaves the startIndex key out entirely.
	            if (startPosition > 0) {
	                eParent.put("startIndex", startPosition);
	            }
	            jsonStr = "json://" + eParent.toString();
				LevelLogger.logDebug("AgreementUtil", "generateSegmentJSON", "jsonStr = " + jsonStr);
        	}
        } else {
			LevelLogger.logWarn("AgreementUtil", "generateSegmentJSON", "jsonStr = " + jsonStr);
        }
        return jsonStr;
	}

	/**
	 * A substring match against a fixed prefix, so the prefix may appear anywhere in the url; null
	 * or empty input gives false.
	 */
	public static boolean isXstmUrl(String url) {
		LevelLogger.logDebug("AgreementUtil", "isXSTMUrl", "url = " + url);
		boolean isXstmUrl = false;
		if (!TextUtils.isEmpty(url)) {
			isXstmUrl = url.contains("http://xstm.player.example/");
		}
		LevelLogger.logDebug("AgreementUtil", "isXSTMUrl", "result = " + isXstmUrl);
		return isXstmUrl;
	}
}
