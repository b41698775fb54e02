package unnamed;

import android.widget.LinearLayout;

import com.qihoo.browser.R;

/**
 * Posted 1000 ms after a mode-0 network failure; same steps as ShowLoadErrorRunnable.
 */
class ShowFailureRunnable implements Runnable {
    final InfoFromPcFetchListener listener;

    ShowFailureRunnable(InfoFromPcFetchListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.listView.onRefreshComplete();
        listener.activity.showPopupWindow((LinearLayout) listener.activity.findViewById(R.id.error),
                0, 2);
    }
}
