/*
 * Network callback that reads a token from the JSON reply and stores it in BrowserSettings. The
 * failure and finish callbacks do nothing.
 */
package unnamed;

import com.qihoo.browser.activity.FreeDetailActivity;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

public class DetailTokenResponseListener implements INetClientListener {
    final FreeDetailActivity activity;

    public DetailTokenResponseListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Empty
    }

    @Override
    public void onFailure(int errorCode, Object errormsg) {
        // Empty
    }

    @Override
    public void onSuccess(String result, Object... args) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // JSONObject.isNull is true both for a missing "t" key and for an explicit JSON null,
            // so in either case the stored token is left as it was.
            if (!jsonObject.isNull("t")) {
                String tokenString = jsonObject.getString("t");
                BrowserSettings.getInstance().setToken(tokenString);
            }
        } catch (Exception e) {
            CrashLogger.error("FreeDetailActivity", e.getMessage());
        }
    }
}
