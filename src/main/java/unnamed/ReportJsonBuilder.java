/*
 * Builds JSON payloads for an error and for an fs value. Each method catches JSONException and
 * returns whatever fields were already set.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {

	public static JSONObject buildErrorJson(String error, Context c, String level) {
		String activity = ReportUtils.getContextClassName(c);
		long time = System.currentTimeMillis();
		JSONObject errorData = new JSONObject();
		try {
			errorData.put("stacktrace", error);
			errorData.put("time", time);
			errorData.put("level", level);
			errorData.put("activity", activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorData;
	}

	/**
	 * Puts fs into the common header from buildCommonParams, called without update mode, then
	 * nests that header under the key header next to type 2.
	 */
	public static JSONObject buildFsJson(Context c, long fsId) {
		JSONObject common = StatAgent.buildCommonParams(c, false);
		JSONObject json = new JSONObject();
		try {
			common.put("fs", fsId);
			json.put("header", common);
			json.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
