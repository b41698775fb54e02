package unnamed;

/**
 * Tells the tab's listener that the tab's pages changed (65732615), so its preview is redrawn.
 */
class PostRefreshRunnable implements Runnable {
    final WebViewTab tab;

    PostRefreshRunnable(WebViewTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab.tabListener != null) {
            tab.tabListener.onAction(65732615, tab);
        }
    }
}
