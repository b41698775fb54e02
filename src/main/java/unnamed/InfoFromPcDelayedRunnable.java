/*
 * Deferred no-network follow-up that the handler's message 100 posts one second later; it reaches
 * the list and the popup only through that handler's activity.
 */
package unnamed;

import android.widget.LinearLayout;

import com.qihoo.browser.R;

class InfoFromPcDelayedRunnable implements Runnable {
    final InfoFromPcHandler handler;

    InfoFromPcDelayedRunnable(InfoFromPcHandler handler) {
        this.handler = handler;
    }

    /**
     * Ends the pull-to-refresh spinner first, then shows the action panel.
     */
    public void run() {
        this.handler.activity.listView.onRefreshComplete();
        this.handler.activity.showPopupWindow((LinearLayout) this.handler.activity.findViewById(R.id.action_panel), 0, 1);
    }
}
