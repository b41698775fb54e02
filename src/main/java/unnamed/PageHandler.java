package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A tab's main-thread handler. Message 3 is the progress check WebViewTab schedules when it goes
 * back to a page the web view itself restores: when it fires, the current page is shown even if
 * it has not reported drawing.
 */
class PageHandler extends Handler {
    final WebViewTab tab;

    PageHandler(WebViewTab tab, Looper looper) {
        super(looper);
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3 && tab.currentPage != null) {
            tab.showCurrentPage();
        }
    }
}
