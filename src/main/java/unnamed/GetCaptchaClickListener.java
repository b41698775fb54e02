/*
 * Starts a verification code request after a chain of checks. Every click is written to the file
 * log. A click that BrowserUtil does not flag as frequent stores the trimmed phone number and
 * records an event. It then checks, in order, the number's validity, operator support, the
 * network, whether the SIM operator needs confirming, and whether the phone has two SIM cards.
 * Only a single-card phone whose number passes accessIsSameOperator sends the code straight away.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.util.BrowserUtil;

public class GetCaptchaClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;

    public GetCaptchaClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {

        // This is logged before the frequency check, so ignored clicks still leave a log entry.
        FileLog.appendTypedLog(LogType.freetraffic, "点击获取验证码", null);

        if (!BrowserUtil.getInstance().isFrequentClick()) {

            FreeBindPhoneActivity.setPhoneNum(activity, FreeBindPhoneActivity.getPhoneEditText(activity).getText().toString().trim());

            UmengEventManager.getInstance().onEvent(activity, "mfms_login_getcaptcha_onclick");

            if (FreeTrafficManager.getInstance().isValidPhone(FreeBindPhoneActivity.getPhoneNum(activity))) {
                // An unsupported operator ends the click quietly, with only a log entry and no
                // toast.
                if (!FreeBindPhoneActivity.isOperatorSupported(activity, FreeBindPhoneActivity.getPhoneNum(activity))) {
                    FileLog.appendTypedLog(LogType.freetraffic, "运营商不支持", null);
                } else {
                    if (NetworkStateMonitor.getInstance().isDisconnected()) {
                        FileLog.appendTypedLog(LogType.freetraffic, "无网络", null);
                        Logger.debug("FreeBindPhoneActivity", activity.getResources().getString(R.string.add_frequent_send_result_show_2));
                        ToastManager.getInstance().showLong(activity, R.string.add_frequent_send_result_show_2);
                        return;
                    }
                    if (FreeBindPhoneActivity.needConfirmSimOperator(activity)) {
                        FileLog.appendTypedLog(LogType.freetraffic, "弹出确认SIM卡运营商Dialog", null);
                        FreeBindPhoneActivity.showSimOperatorDialog(activity);
                        return;
                    }
                    // A dual-card phone does not send now. The callback from getDualSimCallback is
                    // registered first, SimCardInfo is then re-initialised, and the send is left
                    // to that callback.
                    if (SimCardInfo.getInstance().isDualCard()) {
                        FileLog.appendTypedLog(LogType.freetraffic, "双卡手机，设置回调", null);
                        ActionReporter.getInstance().report(FreeBindPhoneActivity.getDualSimCallback(activity));
                        SimCardInfo.getInstance().init(activity, true);
                        return;
                    }

                    if (FreeBindPhoneActivity.accessIsSameOperator(activity, FreeBindPhoneActivity.getPhoneNum(activity))) {
                        FreeBindPhoneActivity.accessSendVerifyCode(activity);
                    }
                }
            } else {
                FileLog.appendTypedLog(LogType.freetraffic, "请输入正确的手机号", null);
                FreeBindPhoneActivity.getCodeEditText(activity).clearFocus();
                FreeBindPhoneActivity.getPhoneEditText(activity).requestFocus();
                // Selecting all the text lets the user replace the whole invalid number in one
                // step.
                FreeBindPhoneActivity.getPhoneEditText(activity).selectAll();
                ToastManager.getInstance().showLong(activity, R.string.get_captcha_click_listener_long);
            }

        }
    }

}
