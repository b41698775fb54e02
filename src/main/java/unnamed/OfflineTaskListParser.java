/*
 * Parses the offline task list response into a RangeListResponse. errno and errmsg give the code
 * and message, and the data object's retnum and offline_task_list give the count and a list of
 * DownloadRange entries.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineTaskListParser extends ContextBoundTask {
    @Override
    public Object parse(String response) {
        return parseResponse(response);
    }

    public OfflineTaskListParser(Context context) {
        super(context);
    }

    public RangeListResponse parseResponse(String response) {
        RangeListResponse result = new RangeListResponse();
        try {
            JSONObject data = new JSONObject(response);
            result.code = JsonUtils.optInt(data, "errno");
            result.message = JsonUtils.optString(data, "errmsg");
            JSONObject taskObj = JsonUtils.optJSONObject(data, "data");
            if (taskObj != null) {
                // count is taken from retnum as sent and is not checked against the list length.
                result.count = JsonUtils.optInt(taskObj, "retnum");
                result.ranges = parseTasks(taskObj);
            }
        } catch (JSONException e) {
            Logger.error(getClass(), Logger.getStackTrace(e));
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the array is missing or empty; entries that are not
     * objects are skipped.
     */
    private List<DownloadRange> parseTasks(JSONObject tasksObj) {
        List<DownloadRange> results = null;
        JSONArray tasks = JsonUtils.optJSONArray(tasksObj, "offline_task_list");
        if (tasks != null && tasks.length() > 0) {
            results = new ArrayList();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject taskInfo = JsonUtils.optJSONObjectAt(tasks, i);
                if (taskInfo != null) {
                    results.add(parseTask(taskInfo));
                }
            }
        }
        return results;
    }

    /**
     * DownloadRange fields are reused here: start holds task_id, end the file size, index the
     * server status and state the message number, and OfflineStatusPoller writes these into its
     * rows.
     */
    private DownloadRange parseTask(JSONObject taskObj) {
        DownloadRange range = new DownloadRange();
        range.start = JsonUtils.optLong(taskObj, "task_id");
        range.end = JsonUtils.optLong(taskObj, "fsize");
        range.index = JsonUtils.optInt(taskObj, "status");
        range.state = JsonUtils.optInt(taskObj, "msg_no");
        return range;
    }
}
