/*
 * Turns the reply to the Task.rewardByDevtype request into a ProgressResponse.
 * RewardManager.fetchReward casts the result of get to that type, and RewardCallback shows its
 * dialog for any non-null result.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardParser extends ContextBoundTask {
    @Override
    public Object parse(String response) {
        // The returned object must stay a ProgressResponse because fetchReward casts it directly.
        return parseResponse(response);
    }

    public RewardParser(Context context) {
        super(context);
    }

    /**
     * reward_exp goes into total and reward_size into downloaded. Never null. A JSON error keeps
     * the defaults for unread fields.
     */
    public ProgressResponse parseResponse(String response) {
        ProgressResponse result = new ProgressResponse();
        try {
            JSONObject data = new JSONObject(response);
            result.code = JsonUtils.optInt(data, "errno");
            result.message = JsonUtils.optString(data, "errmsg");
            JSONObject rewardData = JsonUtils.optJSONObject(data, "data");
            // With no data object, total and downloaded keep their defaults while code and message
            // are still set.
            if (rewardData != null) {
                result.total = JsonUtils.optLong(rewardData, "reward_exp");
                result.downloaded = JsonUtils.optLong(rewardData, "reward_size");
            }
        } catch (JSONException e) {
            Logger.error(getClass(), Logger.getStackTrace(e));
        }
        return result;
    }
}
