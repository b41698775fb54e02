/*
 * Dialog button handler that dismisses the dialog and then finishes the activity; it ignores which
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final FreeBindPhoneActivity activity;

    public ExitDialogClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
