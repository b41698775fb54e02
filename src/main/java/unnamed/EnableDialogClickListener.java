/*
 * Dialog button handler that closes the dialog and then sets the activity's dial-bound flag to
 * true through setNeedShowDialBoundState.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class EnableDialogClickListener implements DialogInterface.OnClickListener {

    final FreeBindPhoneActivity activity;

    public EnableDialogClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FreeBindPhoneActivity.setNeedShowDialBoundState(activity, true);
    }
}
