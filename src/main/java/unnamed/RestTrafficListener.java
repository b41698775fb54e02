/*
 * Listener for the free-traffic center's remaining-traffic request. A non-empty body goes to the
 * activity for parsing and then triggers a network-status refresh. An empty body and any failure
 * are only logged, and onFinish does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.volley.net.listener.INetClientListener;

public class RestTrafficListener implements INetClientListener {
    final FreeCenterActivity activity;

    private RestTrafficListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker argument is ignored; both constructors keep only the activity.
     */
    public RestTrafficListener(FreeCenterActivity activity, FreeCenterAccessMarker marker) {
        this(activity);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int errorCode, Object errorMsg) {
        CrashLogger.debug("just", "请求剩余流量 errorCode: " + errorCode + "/errormsg: " + errorMsg);

        CrashLogger.info("FreeCenterActivity", "requestFreeRestTrafficInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg);
    }

    @Override
    public void onSuccess(String jsonStr, Object... objects) {
        CrashLogger.info("FreeCenterActivity", "requestFreeRestTrafficInfo:  " + jsonStr);
        CrashLogger.debug("just", "请求剩余流量OK");

        if (!TextUtils.isEmpty(jsonStr)) {
            activity.handleRestTrafficJson(jsonStr);
            FreeCenterActivity.runUpdateNetworkStatus(activity);
        }
    }
}
