package unnamed;

import com.qihoo.browser.activity.MainSettingActivity;

/**
 * Same body as MainSettingRefreshRunnable: redraws the account view.
 */
public class MainSettingReloadRunnable implements Runnable {
    final MainSettingActivity activity;

    public MainSettingReloadRunnable(MainSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainSettingActivity.refreshUserCenter(this.activity);
    }
}
