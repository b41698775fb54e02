/*
 * Handles a button of the fix-path dialog by dismissing that dialog through the activity when one
 * is present.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class DismissPathDialogListener implements DialogInterface.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public DismissPathDialogListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null check is needed because the activity hands out its fix-path dialog field as it
        // stands, and that field may be unset.
        if (DownloadPathSelectorActivity.getFixPathDialog(this.activity) != null) {
            DownloadPathSelectorActivity.getFixPathDialog(this.activity).dismiss();
        }
    }
}
