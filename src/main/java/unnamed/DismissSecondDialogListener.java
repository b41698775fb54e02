/*
 * Handles a button of the SD-card warning dialog by dismissing that dialog through the activity
 * when one is present.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class DismissSecondDialogListener implements DialogInterface.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public DismissSecondDialogListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is looked up again at press time, so a dialog replaced on the activity after
        // this listener was built is still the one dismissed.
        if (DownloadPathSelectorActivity.getSdWarningDialog(this.activity) != null) {
            DownloadPathSelectorActivity.getSdWarningDialog(this.activity).dismiss();
        }
    }
}
