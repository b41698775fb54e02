package unnamed;

import com.qihoo.browser.activity.MainSettingActivity;

/**
 * Same body as MainSettingRefreshRunnable: redraws the account view.
 */
public class MainSettingReloadRunnable implements Runnable {
    final MainSettingActivity activity;

    public MainSettingReloadRunnable(MainSettingActivity paramMainSettingActivity) {
        this.activity = paramMainSettingActivity;
    }

    public void run() {
        MainSettingActivity.refreshUserCenter(this.activity);
    }
}
