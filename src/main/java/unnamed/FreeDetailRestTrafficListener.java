package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.FreeDetailActivity;
import com.qihoo.volley.net.listener.INetClientListener;

public class FreeDetailRestTrafficListener implements INetClientListener {
    final FreeDetailActivity activity;

    private FreeDetailRestTrafficListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog listener argument is ignored. This constructor only delegates to the one-argument
     * constructor.
     */
    public FreeDetailRestTrafficListener(FreeDetailActivity activity, DetailDismissDialogListener detaildismissdialoglistener) {
        this(activity);
    }

    @Override
    public void onFinish() {
        // Empty
    }

    @Override
    public void onFailure(int errorCode, Object errormsg) {
        CrashLogger.debug("just", "请求剩余流量 errorCode: " + errorCode + "/errormsg: " + errormsg);
        CrashLogger.info("FreeDetailActivity", "requestFreeRestTrafficInfo: errorCode: " + errorCode + "/errormsg: " + errormsg);
    }

    @Override
    public void onSuccess(String result, Object... args) {
        CrashLogger.info("FreeDetailActivity", "requestFreeRestTrafficInfo:  " + result);
        CrashLogger.debug("just", "请求剩余流量OK");

        // An empty response is skipped. The response is handled before refreshCards so that the
        // cards read the new data.
        if (!TextUtils.isEmpty(result)) {
            activity.handleRestTrafficResponse(result);
            FreeDetailActivity.refreshCards(activity);
        }
    }
}
