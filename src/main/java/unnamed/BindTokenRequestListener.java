/*
 * Handles the reply to a bind token request. On a network failure it restores the bind button,
 * closes the activity's dialog, shows a toast and reports a failed login. A reply is parsed as
 * JSON with a numeric code. Code 0 stores the user key and new-user flag, records the bind
 * operator, requests remaining traffic info and reports success. Codes -20, -23, -19 and -31 each
 * restore the button and show a dialog. Any other negative code puts focus back on the code field
 * and toasts the server's message.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

public class BindTokenRequestListener implements INetClientListener {
    /**
     * The number this request was made for. The activity's field can change while the request is
     * in flight, which is why it is compared again at the end of onSuccess.
     */
    private String phone;

    final FreeBindPhoneActivity activity;

    public BindTokenRequestListener(FreeBindPhoneActivity activity_, String number) {
        activity = activity_;
        phone = number;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int errorCode, Object errorMsg) {

        // Re-enabled first so the user can retry after a network error.
        FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);

        if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
            FreeBindPhoneActivity.getDialog(activity).dismiss();
        }

        Logger.debug("FreeBindPhoneActivity",
                "requestFreeBindToken: errorCode: " + errorCode + "/errormsg: " + errorMsg);

        ToastManager.getInstance().showLong(activity, R.string.bind_token_request_listener_long);

        FreeBindPhoneActivity.accessReportLoginResultInternal(activity, false);
        UmengEventManager.getInstance().onEvent(activity, "mfms_login_lose_total");
        UmengEventManager.getInstance().onEvent(activity, "mfms_main_login_lose_interneterror");

    }

    @Override
    public void onSuccess(String resultStr, Object... extra) {
        // the response carries the user key, so its body is not logged
        Logger.debug("FreeBindPhoneActivity",
                "requestFreeBindToken: response received");
        // Starts at -1 so that a reply which is not JSON still reaches the code < 0 branch below.
        // That branch restores the button, closes the dialog and toasts the default message,
        // because msg is still null.
        int code = -1;
        String msg = null;
        try {
            JSONObject json = new JSONObject(resultStr);
            code = json.optInt("code");
            // getString throws when msg is missing, which jumps to the catch. Code has already
            // been read by then, so the branches after the try still act on it.
            msg = json.getString("msg");
            // Every code except -15 resets the countdown, including the success code 0.
            if (code != -15) {
                FreeBindPhoneActivity.accessResetCountdown(activity);
            }
            if (code == 0) {
                JSONObject jsonObj = json.getJSONObject("content");
                // If userkey or isnew is missing, getString throws before anything is stored. Code
                // is already 0 at that point, so the success branch after the try still runs.
                String userKey = jsonObj.getString("userkey");
                String isNew = jsonObj.getString("isnew");
                FreeTrafficSettings.setUserKey(userKey);
                BrowserSettings.getInstance().setNewUserFlag(isNew);

                // 设置用户的运营商
                BrowserSettings.getInstance().setBindOperator(
                        SimCardInfo.getInstance().getProviderFromNumber(FreeBindPhoneActivity.getPhoneNum(activity)));

                FreeTrafficManager.getInstance().requestRestTrafficInfo(FreeBindPhoneActivity.getPhoneNum(activity), userKey,
                        new FreeBindRestTrafficListener(activity));
                FreeBindPhoneActivity.accessReportLoginResultInternal(activity, true);
                // isNew comes from getString and so is never null here; the value "1" triggers the
                // first-login event.
                if (isNew.equals("1")) {
                    // 第一次登陆的用户
                    UmengEventManager.getInstance().onEvent(activity, "mfms_first_login_success");
                }
                // 登录成功
                UmengEventManager.getInstance().onEvent(activity, "mfms_login_success_total");
                if (DebugReporter.enabled) {
                    DebugReporter.getInstance().report("bind phone number", "bind phone number - success");
                }
            } else {
                // Every non-zero code, including -15, is reported as a failed login here. Its UI
                // handling follows after the try block.
                FreeBindPhoneActivity.accessReportLoginResultInternal(activity, false);
                UmengEventManager.getInstance().onEvent(activity, "mfms_login_lose_total");
                if (DebugReporter.enabled) {
                    DebugReporter.getInstance().report("bind phone number", "bind phone number - failed");
                }
            }
        } catch (Exception e) {
            Logger.error("FreeBindPhoneActivity", e.getMessage());
            if (DebugReporter.enabled) {
                DebugReporter.getInstance().report("bind phone number", "bind phone number - failed");
            }
        }
        // The UI handling sits outside the try so it also covers a reply whose parsing failed
        // partway through.
        if (code == 0) {
            // If the field was edited while the request was in flight, the number that was
            // actually bound is written back to the activity.
            if (! phone.equals(FreeBindPhoneActivity.getPhoneNum(activity))) {
                FreeBindPhoneActivity.setPhoneNum(activity, phone);
            }
        } else if (code == -20) {
            FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);
            if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                FreeBindPhoneActivity.getDialog(activity).dismiss();
            }
            DialogUtil.showOkDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, R.string.bind_token_request_listener_on_success_ok_dialog);
        } else if (code == -23) {
            FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);
            if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                FreeBindPhoneActivity.getDialog(activity).dismiss();
            }
            DialogUtil.showOkDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, R.string.bind_token_request_listener_on_success_ok_dialog_3);
        } else if (code == -19) {
            FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);
            if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                FreeBindPhoneActivity.getDialog(activity).dismiss();
            }
            DialogUtil.showOkDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, R.string.bind_token_request_listener_on_success_ok_dialog_2);
        } else if (code == -31) {
            FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);
            if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                FreeBindPhoneActivity.getDialog(activity).dismiss();
            }
            // For -31 the dialog shows the server's own msg text instead of a fixed resource
            // string.
            DialogUtil.showTextDialog(activity, R.string.bind_token_request_listener_on_success_ok_dialog_4, msg);
        } else if (code < 0) {
            FreeBindPhoneActivity.getPhoneEditText(activity).clearFocus();
            FreeBindPhoneActivity.getCodeEditText(activity).requestFocus();
            FreeBindPhoneActivity.getCodeEditText(activity).setSelection(FreeBindPhoneActivity.getCodeEditText(activity).getText().length());
            FreeBindPhoneActivity.getBindButton(activity).setEnabled(true);
            if (FreeBindPhoneActivity.getDialog(activity) != null && FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                FreeBindPhoneActivity.getDialog(activity).dismiss();
            }
            if (TextUtils.isEmpty(msg)) {
                msg = activity.getResources().getString(R.string.bind_token_request_listener_msg);
            }
            ToastManager.getInstance().showShort(activity, msg);
        }
    }
}
