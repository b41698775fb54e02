/*
 * Result of a stream resolution: an error code, stream data, referer URL, requested and current
 * quality, and an id. toJson and fromJson convert it to and from a flat JSON object with the same
 * key names. After a round trip, null strings come back as empty strings.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class XstmInfo {

    public int errorCode;
    public String xstm;
    public String refUrl;
    public String quality;
    public String currentQuality;
    public String vid;

    public XstmInfo() {
        errorCode = 0;
        xstm = null;
        refUrl = null;
        quality = null;
        currentQuality = null;
        vid = null;
    }

    public String toJson() {
        JSONObject jsonobject = new JSONObject();
        try {
            // put with a null value removes the key, so null fields are absent from the output.
            jsonobject.put("errorCode", errorCode);
            jsonobject.put("xstm", xstm);
            jsonobject.put("refUrl", refUrl);
            jsonobject.put("quality", quality);
            jsonobject.put("currentQuality", currentQuality);
            jsonobject.put("vid", vid);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonobject.toString();
    }

    public static XstmInfo fromJson(String json) {
        XstmInfo xstminfo = new XstmInfo();
        try {
            // Invalid JSON is caught before any field is set, so the result keeps the defaults:
            // errorCode 0 and null strings.
            JSONObject jsonobject = new JSONObject(json);
            // Missing keys give 0 and empty strings rather than nulls.
            xstminfo.errorCode = jsonobject.optInt("errorCode");
            xstminfo.xstm = jsonobject.optString("xstm");
            xstminfo.refUrl = jsonobject.optString("refUrl");
            xstminfo.quality = jsonobject.optString("quality");
            xstminfo.currentQuality = jsonobject.optString("currentQuality");
            xstminfo.vid = jsonobject.optString("vid");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return xstminfo;
    }

    @Override
    public String toString() {
        return "XstmInfo [errorCode=" + errorCode + ", xstm=" + xstm + ", refUrl=" + refUrl + ", quality=" + quality + ", currentQuality=" + currentQuality + ", vid=" + vid + "]";
    }
}
