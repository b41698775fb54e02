/*
 * Finishes the activity whenever the dialog it is attached to is dismissed, whether that comes
 * from a button, a cancel or a call in code.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final FreeBindPhoneActivity activity;

    public FinishOnDismissListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
