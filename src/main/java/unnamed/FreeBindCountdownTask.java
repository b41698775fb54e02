/*
 * One tick of the SMS-code resend countdown on the bind-phone screen. Each run decrements the
 * activity's remaining delay; when it drops below 1 the activity resets the countdown, otherwise
 * the send-code button shows the seconds left, is disabled and greyed for the current theme, and
 * the activity's countdown task is posted again one second later, so ticks repeat until the
 * counter runs out.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.R;

public class FreeBindCountdownTask implements Runnable {
    final FreeBindPhoneActivity activity;

    private FreeBindCountdownTask(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    public FreeBindCountdownTask(FreeBindPhoneActivity activity, AccessMarker marker) {
        this(activity);
    }

    @Override
    public void run() {
        FreeBindPhoneActivity.postDecrementRequestSmsTimeDelay(activity);
        // E.g. with 1 second left, the decrement gives 0, which is below 1, so the button is reset
        // instead of showing 0.
        if (FreeBindPhoneActivity.getRequestSmsTimeDelay(activity) < 1) {
            FreeBindPhoneActivity.accessResetCountdown(activity);
        } else {
            FreeBindPhoneActivity.getSendCodeButton(activity).setText(FreeBindPhoneActivity.getRequestSmsTimeDelay(activity) + " \u79d2");
            FreeBindPhoneActivity.getSendCodeButton(activity).setEnabled(false);
            FreeBindPhoneActivity.getSendCodeButton(activity).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.grey_btn_disable_selector : R.drawable.grey_btn_disable_selector_day);
            FreeBindPhoneActivity.getSendCodeButton(activity).setTextColor(activity.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.grey_btn_disable : R.color.grey_btn_pressed_night));
            FreeBindPhoneActivity.getCountdownHandler(activity).postDelayed(FreeBindPhoneActivity.getCountdownTask(activity), 1000);
        }
    }
}
