package unnamed;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.R;

/**
 * Posted after a mode-0 fetch. It scrolls to the top only when new messages arrived, then shows a
 * tip carrying the new count.
 */
class RefreshCompleteRunnable implements Runnable {
    final InfoFromPcFetchListener listener;

    RefreshCompleteRunnable(InfoFromPcFetchListener paramFetchListener) {
        this.listener = paramFetchListener;
    }

    public void run() {
        listener.activity.refreshListView.onRefreshComplete();
        if (InfoFromPcActivity.getNewCount(listener.activity) != 0) {
            ListView localListView = (ListView) listener.activity.refreshListView.getRefreshableView();
            localListView.setSelection(0);
        }
        InfoFromPcActivity.showResultTip(listener.activity, (LinearLayout) listener.activity.findViewById(R.id.error), InfoFromPcActivity.getNewCount(listener.activity), 0);
    }
}
