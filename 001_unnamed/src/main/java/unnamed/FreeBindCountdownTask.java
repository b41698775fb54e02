package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

/**
 * One tick of the verification-code countdown. It reposts every 1000 ms through the activity's
 * handler until the count falls below 1.
 */
public class FreeBindCountdownTask implements Runnable {
    final FreeBindPhoneActivity activity;

    private FreeBindCountdownTask(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker is ignored; only the activity is kept.
     */
    public FreeBindCountdownTask(FreeBindPhoneActivity activity, AccessMarker marker) {
        this(activity);
    }

    @Override
    public void run() {
        // The decrement comes first, so a count of 60 shows 59 on the first tick. Reaching 0
        // resets the bind state instead of displaying it.
        FreeBindPhoneActivity.decrementCountdown(activity);
        if (FreeBindPhoneActivity.getCountdown(activity) < 1) {
            FreeBindPhoneActivity.resetBindState(activity);
        } else {
            FreeBindPhoneActivity.getCountdownButton(activity).setText(FreeBindPhoneActivity.getCountdown(activity) + " \u79d2");
            FreeBindPhoneActivity.getCountdownButton(activity).setEnabled(false);
            FreeBindPhoneActivity.getCountdownButton(activity).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.grey_btn_disable_selector : R.drawable.grey_btn_disable_selector_day);
            FreeBindPhoneActivity.getCountdownButton(activity).setTextColor(activity.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.grey_btn_disable : R.color.grey_btn_pressed_night));
            // Reposts the runnable stored on the activity, which need not be this instance.
            FreeBindPhoneActivity.getHandler(activity).postDelayed(FreeBindPhoneActivity.getCountdownRunnable(activity), 1000);
        }
    }
}
