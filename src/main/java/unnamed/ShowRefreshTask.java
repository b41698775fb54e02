package unnamed;

import com.qihoo.browser.R;

/**
 * Grows the tip (the tip view's root) out of the badge once the tip has been added.
 */
class ShowRefreshTask implements Runnable {

    final UrlBarView urlBar;

    ShowRefreshTask(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void run() {
        urlBar.animateTipIn(urlBar.freeTipBadge, urlBar.freeTipView.findViewById(R.id.show_refresh_task_view));
    }
}
