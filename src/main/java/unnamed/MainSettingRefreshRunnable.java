/*
 * Wraps a MainSettingActivity so its static user-center refresh can be passed to code that takes a
 * Runnable and run later.
 */
package unnamed;

import com.qihoo.browser.activity.MainSettingActivity;

/**
 * Posted work that redraws MainSettingActivity's account view.
 */
public class MainSettingRefreshRunnable implements Runnable {
    final MainSettingActivity activity;

    public MainSettingRefreshRunnable(MainSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainSettingActivity.refreshUserCenter(this.activity);
    }
}
