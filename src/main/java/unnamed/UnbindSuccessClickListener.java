/*
 * Dialog button handler that logs the mfms_main_unbunding_success event, runs
 * FreeCenterActivity.onUnbindSuccess for the activity, then dismisses the dialog before finishing
 * the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class UnbindSuccessClickListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public UnbindSuccessClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(activity,"mfms_main_unbunding_success");
        FreeCenterActivity.onUnbindSuccess(activity);
        dialog.dismiss();
        activity.finish();
    }
}
