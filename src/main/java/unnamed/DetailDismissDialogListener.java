/*
 * Handles a dialog button whose only action is closing the dialog. It sets no result code and
 * leaves the detail screen running.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeDetailActivity;

public class DetailDismissDialogListener implements DialogInterface.OnClickListener {
    final FreeDetailActivity activity;

    public DetailDismissDialogListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
