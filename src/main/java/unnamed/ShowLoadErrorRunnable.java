package unnamed;

import android.widget.LinearLayout;

import com.qihoo.browser.R;

/**
 * Posted 1000 ms after a failed mode-0 fetch; it ends the pull-to-refresh and shows the
 * error tip.
 */
class ShowLoadErrorRunnable implements Runnable {

    final InfoFromPcFetchListener listener;

    ShowLoadErrorRunnable(InfoFromPcFetchListener listener)
    {
        this.listener = listener;
    }

    public void run() {
        listener.activity.listView.onRefreshComplete();
        listener.activity.showPopupWindow((LinearLayout) listener.activity.findViewById(R.id.error),
                0, 2);
    }
}
