/*
 * Handles a choice in the SD warning dialog by moving the path browser into this app's files
 * directory on the chosen storage root, then dismissing that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class SelectExternalStorageListener implements DialogInterface.OnClickListener {
    final DownloadPathSelectorActivity activity;
    final String path;

    public SelectExternalStorageListener(DownloadPathSelectorActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The root path must end with a separator. For example, "/storage/sdcard1/" becomes
        // "/storage/sdcard1/Android/data/<package>/files"; without the trailing slash, the two
        // parts would run together.
        this.activity.navigateTo(this.path + "Android/data/" + this.activity.getPackageName() + "/files");
        if (DownloadPathSelectorActivity.getSdWarningDialog(this.activity) != null) {
            DownloadPathSelectorActivity.getSdWarningDialog(this.activity).dismiss();
        }
    }
}
