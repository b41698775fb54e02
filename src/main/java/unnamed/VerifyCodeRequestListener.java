/*
 * Handles the reply to a verification code request. A failure lowers the activity's SIM1 error
 * count. It retries while attempts remain and the network is a slow mobile one; otherwise it
 * resets the countdown, sets activity type 5 and shows a toast. A reply that contains "html", or
 * that fails to parse, resets the countdown and shows a toast. JSON code 0 moves focus to the code
 * field, while -20, -23, -19 and -31 each reset the countdown and show a dialog.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

public class VerifyCodeRequestListener implements INetClientListener {

    final FreeBindPhoneActivity activity;

    public VerifyCodeRequestListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }
    @Override
    public void onFinish() {
        Logger.debug("FreeBindPhoneActivity", "requestFreeVerifyCodeInfo: onFinish");
        // The code field is re-enabled here, not inside onSuccess or onFailure.
        FreeBindPhoneActivity.getCodeEditText(activity).setEnabled(true);
    }

    @Override
    public void onFailure(int errorCode, Object errorMsg) {
        // The count is lowered before it is read, so a count of 1 allows no retry: it drops to 0
        // and the failure is reported. Starting from 3 gives at most two retries, as the count
        // drops to 2, then 1, then 0.
        FreeBindPhoneActivity.preDecrementSIM1ErrorCount(activity);

        Logger.debug("FreeBindPhoneActivity",
                "requestFreeVerifyCodeInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg + " onFailure");

        // retry while attempts remain, otherwise report the failure
        if (FreeBindPhoneActivity.getSIM1ErrorCount(activity) > 0 && NetworkStateMonitor.getInstance().isSlowMobile()) {
            // The retry sends the number stored on the activity to whatever listener
            // getNetClientListener returns.
            FreeTrafficManager.getInstance().requestVerifyCode(FreeBindPhoneActivity.getPhoneNum(activity),
                    FreeBindPhoneActivity.getNetClientListener(activity));
        } else {
            FreeBindPhoneActivity.accessResetCountdown(activity);
            FreeBindPhoneActivity.setActivityType(activity, 5);
            ToastManager.getInstance().showLong(activity, R.string.bind_token_request_listener_long);
            Logger.debug("FreeBindPhoneActivity",
                    "requestFreeVerifyCodeInfo : " + activity.getResources().getString(R.string.bind_token_request_listener_long));
            UmengEventManager.getInstance().onEvent(activity, "mfms_login_getcaptcha_lose");

        }
    }

    @Override
    public void onSuccess(String resultStr, Object... extra) {
        Logger.debug("FreeBindPhoneActivity",
                "requestFreeVerifyCodeInfo: " + resultStr);
        FileLog.appendTypedLog(LogType.freetraffic, "发起请求startRequestFreeVerifyCode成功" + resultStr, null);
        // This is a plain substring test, so any reply containing "html" anywhere, even inside a
        // JSON msg, takes this branch.
        if (resultStr.contains("html")) {
            // an HTML page instead of JSON counts as a failed request
            FreeBindPhoneActivity.accessResetCountdown(activity);
            ToastManager.getInstance().showLong(activity, R.string.bind_token_request_listener_long);
        } else {
            try {
                JSONObject json = new JSONObject(resultStr);
                int code = json.optInt("code");
                // optString returns an empty string when msg is absent, so the -31 dialog can show
                // empty text.
                String msg = json.optString("msg");
                // Any code other than these five leaves the countdown running and shows nothing.
                if (code == 0) {
                    FreeBindPhoneActivity.getPhoneEditText(activity).clearFocus();
                    FreeBindPhoneActivity.getCodeEditText(activity).requestFocus();
                    UmengEventManager.getInstance().onEvent(activity, "mfms_login_getcaptcha_success");
                } else if (code == -20) {
                    FreeBindPhoneActivity.accessResetCountdown(activity);
                    DialogUtil.showOkDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, R.string.bind_token_request_listener_on_success_ok_dialog);
                } else if (code == -23) {
                    FreeBindPhoneActivity.accessResetCountdown(activity);
                    DialogUtil.showOkDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, R.string.bind_token_request_listener_on_success_ok_dialog_3);

                } else if (code == -19) {
                    FreeBindPhoneActivity.accessResetCountdown(activity);

                    DialogUtil.showOkDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, R.string.bind_token_request_listener_on_success_ok_dialog_2);
                } else if (code == -31) {
                    FreeBindPhoneActivity.accessResetCountdown(activity);

                    DialogUtil.showTextDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, msg);
                }
            } catch (Exception e) {
                // A parse error is logged and handled like an HTML reply.
                Logger.error("FreeBindPhoneActivity", e.getMessage());
                FreeBindPhoneActivity.accessResetCountdown(activity);
                ToastManager.getInstance().showLong(activity, R.string.bind_token_request_listener_long);
            }
        }
    }
}
