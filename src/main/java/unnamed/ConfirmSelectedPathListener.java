/*
 * Confirms the folder the path browser is showing and hands it back from the path selector
 * activity. On API 19 and later, a folder on secondary storage outside the app's own directory
 * opens the fix-path dialog for that storage root instead. A writable folder is then either saved
 * as the download path in change-dir mode, with any pending download parameter passed back, or
 * returned as the "dir" extra. An unwritable folder only gets a read-only toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

import java.io.File;
import com.qihoo.browser.R;

public class ConfirmSelectedPathListener implements View.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public ConfirmSelectedPathListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // From API 19 apps may write to secondary storage only inside their app-specific
        // directories, so other folders there are stopped before the write check runs.
        if (Build.VERSION.SDK_INT >= 19 && ExternalStorageUtils.isOnSecondaryStorage(DownloadPathSelectorActivity.getPathBrowser(this.activity).currentPath)) {
            if (!DownloadPathSelectorActivity.isInAppDirStatic(this.activity, DownloadPathSelectorActivity.getPathBrowser(this.activity).currentPath)) {
                DownloadPathSelectorActivity.showFixPathStatic(this.activity, ExternalStorageUtils.getStorageRoot(DownloadPathSelectorActivity.getPathBrowser(this.activity).currentPath));
                return;
            }
        }
        // The write check is made on the current path as it stands when the button is pressed, so
        // navigating elsewhere first changes what gets confirmed.
        if (new File(DownloadPathSelectorActivity.getPathBrowser(this.activity).currentPath).canWrite()) {
            Intent intent = new Intent();
            if (DownloadPathSelectorActivity.isChangeDirMode(this.activity)) {
                BrowserSettings.getInstance().setDownloadPath(DownloadPathSelectorActivity.getPathBrowser(this.activity).currentPath);
                if (DownloadPathSelectorActivity.getDownloadParam(this.activity) != null) {
                    intent.putExtra("downloadParam", DownloadPathSelectorActivity.getDownloadParam(this.activity));
                }
            } else {
                intent.putExtra("dir", DownloadPathSelectorActivity.getPathBrowser(this.activity).currentPath);
            }
            // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller must read the
            // extras from the intent and not rely on the result code.
            this.activity.setResult(0, intent);
            this.activity.finish();
            return;
        }
        ToastManager.getInstance().showToast(DownloadPathSelectorActivity.getContext(this.activity), R.string.dir_readonly);
    }
}
