/*
 * Posted after a mode-0 fetch succeeds: ends the pull-to-refresh, scrolls to the first row only
 * when itemCount is non-zero, and shows the popup with itemCount and 0.
 */
package unnamed;

import android.widget.LinearLayout;

import com.qihoo.browser.R;

class RefreshCompleteRunnable implements Runnable {
    final InfoFromPcFetchListener listener;

    RefreshCompleteRunnable(InfoFromPcFetchListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.listView.onRefreshComplete();
        if (listener.activity.itemCount != 0) {
            listener.activity.listView.getRefreshableView().setSelection(0);
        }
        listener.activity.showPopupWindow((LinearLayout) listener.activity.findViewById(R.id.error), listener.activity.itemCount, 0);
    }
}
