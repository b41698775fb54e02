/*
 * Dialog button handler for the free-center screen that just dismisses the dialog, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public CancelDialogClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
