/*
 * Moves the path browser to the file system root "/" when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class SelectRootPathListener implements View.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public SelectRootPathListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigateTo("/");
    }
}
