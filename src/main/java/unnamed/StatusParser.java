/*
 * Parses one status JSON object into a Status, including its nested user object through
 * UserParser. Every scalar key read with a getX call is required, so a missing or mistyped key
 * throws JSONException, which WeiboJsonParser.parseObject rethrows as WeiboParseException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser extends WeiboJsonParser<Status> {
    @Override
    protected Status parseItem(JSONObject jsonData) throws JSONException,
            WeiboParseException {
        return parseStatus(jsonData);
    }

    protected Status parseStatus(JSONObject jsonData) throws JSONException,
            WeiboParseException {
        Status status = new Status();
        status.setId(jsonData.getLong("id"));
        status.setText(jsonData.getString("text"));
        status.setSource(jsonData.getString("source"));
        status.setCreatedAt(parseDate(jsonData.getString("created_at"),
                "EEE MMM dd HH:mm:ss z yyyy"));
        status.setFavorited(jsonData.getBoolean("favorited"));
        status.setTruncated(jsonData.getBoolean("truncated"));
        // org.json getString returns any non-null value as text, so numeric reply ids are
        // accepted; a JSON null becomes the string "null".
        status.setInReplyToStatusId(jsonData.getString("in_reply_to_status_id"));
        status.setInReplyToUserId(jsonData.getString("in_reply_to_user_id"));
        status.setInReplyToScreenName(jsonData.getString("in_reply_to_screen_name"));
        status.setMid(jsonData.getString("mid"));
        status.setRepostsCount(jsonData.getInt("reposts_count"));
        status.setCommentsCount(jsonData.getInt("comments_count"));
        if (!jsonData.isNull("geo")) {
        }
        if (!jsonData.isNull("user")) {
            // Goes through parseObject, so an empty user object throws WeiboParseException instead
            // of producing an empty User.
            status.setUser((User) new UserParser().parseObject(jsonData.getJSONObject("user")));
        }
        return status;
    }
}
