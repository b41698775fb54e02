/*
 * Parses the JSON reply to an offline download or retry request into one RangeResponse.
 * OfflineTasks.postOfflineRequest builds this parser, sets its headers and casts the result of get
 * to RangeResponse.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineTaskParser extends ContextBoundTask {
    @Override
    public Object parse(String response) {
        // The Object returned here is the typed result; OfflineTasks casts it straight back, so it
        // must stay a RangeResponse.
        return parseResponse(response);
    }

    public OfflineTaskParser(Context context) {
        super(context);
    }

    /**
     * Uses the same field mapping as OfflineTaskListParser for one task: start=task_id, end=fsize,
     * index=status, state=msg_no. Never null.
     */
    public RangeResponse parseResponse(String response) {
        RangeResponse result = new RangeResponse();
        try {
            JSONObject data = new JSONObject(response);
            result.code = JsonUtils.optInt(data, "errno");
            result.message = JsonUtils.optString(data, "errmsg");
            JSONObject loginData = JsonUtils.optJSONObject(data, "data");
            // Without a data object only code and message are set, and the four task fields keep
            // their defaults.
            if (loginData != null) {
                result.start = JsonUtils.optLong(loginData, "task_id");
                result.end = JsonUtils.optLong(loginData, "fsize");
                result.index = JsonUtils.optInt(loginData, "status");
                result.state = JsonUtils.optInt(loginData, "msg_no");
            }
        } catch (JSONException e) {
            // The error is only logged; fields after the failing step keep their defaults.
            Logger.error(getClass(), Logger.getStackTrace(e));
        }
        return result;
    }
}
