/*
 * Parses a stream descriptor JSON into top-level fields, a header map and an array of VideoBean
 * segments. Missing scalar fields fall back to the org.json opt defaults: NaN, "" or 0. Each entry
 * in "videos" must be an object, or getJSONObject throws JSONException.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class XstmBean {
	public double duration;
	public String title;
	public String ref;
	public String range;
	public long bytes;
	public String jsonStr;
	public VideoBean[] videos;
	/**
	 * Never null after construction; the map is empty when the JSON has no "header" object.
	 */
	public HashMap<String, String> headers;

	@Override
	public String toString() {
		return "XstmBean [duration=" + duration + ", title=" + title + ", ref=" + ref + ", range=" + range + ", bytes=" + bytes + ", videos=" + Arrays.toString(videos) + ", userAgent=" + headers
				+ "]";
	}

	public XstmBean(String jsonStr) throws JSONException {
		if (jsonStr == null || jsonStr.length() == 0) {
			// An empty input throws IllegalArgumentException rather than JSONException, so callers
			// must catch more than JSONException.
			throw new IllegalArgumentException("jsonStr is empty");
		}
		this.jsonStr = jsonStr;
		JSONObject jsonObj = new JSONObject(jsonStr);
		this.duration = jsonObj.optDouble("duration");
		this.title = jsonObj.optString("title");
		this.ref = jsonObj.optString("ref");
		this.range = jsonObj.optString("range");
		this.bytes = jsonObj.optLong("bytes");
		parseHeaders(jsonObj);
		JSONArray videoArr = jsonObj.optJSONArray("videos");
		int len = videoArr.length();
		this.videos = new VideoBean[len];
		JSONObject videoObj;
		int bakLen;
		for (int i = 0; i < len; i++) {
			videoObj = videoArr.getJSONObject(i);
			VideoBean bean = new VideoBean();
			bean.duration = videoObj.optDouble("duration");
			bean.bytes = videoObj.optLong("bytes");
			bean.url = videoObj.optString("url");
			bean.site = videoObj.optString("site");
			bean.drag = videoObj.optString("drag");
			JSONArray bakArr = videoObj.optJSONArray("bak");
			// A missing "bak" gives a zero-length array, so getUrls still works.
			bakLen = bakArr == null ? 0 : bakArr.length();
			bean.backupUrls = new String[bakLen];
			for (int j = 0; j < bakLen; j++) {
				bean.backupUrls[j] = bakArr.getString(j);
			}
			this.videos[i] = bean;
		}
	}

	private void parseHeaders(JSONObject jsb) {
		headers = new HashMap<String, String>();
		JSONObject header = jsb.optJSONObject("header");
		if (header != null) {
			Iterator<String> keys = header.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns non-string values into their string form.
				headers.put(key, header.optString(key));
			}
		}
		Log.i("jy", "XstmBean header = " + headers);
	}

}
