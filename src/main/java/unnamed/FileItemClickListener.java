/*
 * Handles taps in the folder list by looking up the tapped item in the path browser's items by
 * position. On API 19 and later, a tap on a secondary storage root opens the SD warning dialog for
 * that path. Any other tap navigates straight into the item's path.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class FileItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadPathSelectorActivity activity;

    public FileItemClickListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The position indexes the path browser's item list directly, so that list must match the
        // adapter's order.
        FileItem item = DownloadPathSelectorActivity.getPathBrowser(this.activity).items.get(pos);
        // Secondary storage roots are intercepted because from API 19 apps cannot write there
        // outside their own directories; the warning dialog offers a path inside the app directory
        // instead.
        if (Build.VERSION.SDK_INT >= 19 && ExternalStorageUtils.isSecondaryStorageRoot(item.getPath())) {
            DownloadPathSelectorActivity.showSdWarningStatic(this.activity, item.getPath());
        } else {
            this.activity.navigateTo(item.getPath());
        }
    }
}
