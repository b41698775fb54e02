package unnamed;

import android.view.ContextMenu;

/**
 * Closes the system context menu a long press on a page opened: the browser shows its own menu
 * for the hit (the tab's listener is told with 67305474).
 */
class MenuRunnable implements Runnable {
    final WebViewTab tab;
    final ContextMenu menu;

    MenuRunnable(WebViewTab tab, ContextMenu menu) {
        this.tab = tab;
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.close();
    }
}
