/*
 * Handles the cancel button of the new-folder dialog by dismissing that dialog if the activity
 * currently holds one.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

class DismissNewFolderDialogListener implements DialogInterface.OnClickListener {
    final NewFolderClickListener owner;

    DismissNewFolderDialogListener(NewFolderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is fetched from the activity on each press, so it may be null, for example
        // before it has been created.
        if (DownloadPathSelectorActivity.getInfoDialog(this.owner.activity) != null) {
            DownloadPathSelectorActivity.getInfoDialog(this.owner.activity).dismiss();
        }
    }
}
