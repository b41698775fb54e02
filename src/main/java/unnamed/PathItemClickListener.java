/*
 * Navigates the path browser to the path stored as the clicked view's tag, which must be a String.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class PathItemClickListener implements View.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public PathItemClickListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the tag is set to something other than a String.
        this.activity.navigateTo((String) v.getTag());
    }
}
