/*
 * Wraps a FreeBindPhoneActivity as a Runnable, so that anything taking a Runnable can show that
 * activity's no-SIM dialog.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

/**
 * 免绑定手机运行器
 */
public class FreeBindPhoneRunnable implements Runnable {
    /**
     * The dialog is shown on this activity, which is fixed when the runnable is built.
     */
    final FreeBindPhoneActivity activity;

    public FreeBindPhoneRunnable(FreeBindPhoneActivity freeBindPhoneActivity) {
        this.activity = freeBindPhoneActivity;
    }

    @Override
    public void run() {
        // Shows the activity's no-SIM dialog whenever it runs.
        FreeBindPhoneActivity.accessShowNoSimDialogInternal(this.activity);
    }
}
