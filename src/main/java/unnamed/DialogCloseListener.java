/*
 * Closes a dialog shown by InfoFromPcActivity, whatever button triggers it.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.InfoFromPcActivity;

/**
 * Dismisses the dialog and does nothing else.
 */
public class DialogCloseListener implements DialogInterface.OnClickListener {
    final InfoFromPcActivity activity;

    public DialogCloseListener(InfoFromPcActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so positive, negative and neutral buttons all behave alike.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
