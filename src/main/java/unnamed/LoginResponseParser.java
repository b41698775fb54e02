/*
 * Parses a login response into a LoginResult, copying errno and errmsg and, when a data object
 * exists, its token string into the url field.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseParser extends ContextBoundTask {
    @Override
    public Object parse(String response) {
        return parseResponse(response);
    }

    public LoginResponseParser(Context context) {
        super(context);
    }

    /**
     * JSON errors are logged, not thrown; the returned result then keeps whatever fields were set
     * before the failure.
     */
    public LoginResult parseResponse(String response) {
        LoginResult result = new LoginResult();
        try {
            JSONObject data = new JSONObject(response);
            result.code = JsonUtils.optInt(data, "errno");
            result.message = JsonUtils.optString(data, "errmsg");
            JSONObject loginData = JsonUtils.optJSONObject(data, "data");
            if (loginData != null) {
                result.url = JsonUtils.optString(loginData, "token");
            }
        } catch (JSONException e) {
            Logger.error(getClass(), Logger.getStackTrace(e));
        }
        return result;
    }
}
