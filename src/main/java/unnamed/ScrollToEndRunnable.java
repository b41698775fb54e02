/*
 * Scrolls the path bar's scroll view to its right end, so the deepest part of the current path
 * stays visible.
 */
package unnamed;

import android.view.View;
import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class ScrollToEndRunnable implements Runnable {
    final DownloadPathSelectorActivity activity;

    public ScrollToEndRunnable(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is posted as a runnable so that the scroll happens once the path bar is laid out
        // and its full width is known.
        DownloadPathSelectorActivity.getPathScroll(this.activity).fullScroll(View.FOCUS_RIGHT);
    }
}
