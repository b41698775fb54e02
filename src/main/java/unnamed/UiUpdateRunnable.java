package unnamed;

/**
 * Tells the tab's listener that the tab now shows its current page (65732613, with the url), so
 * the screen puts the tab's content up.
 */
class UiUpdateRunnable implements Runnable {
    final WebViewTab tab;

    UiUpdateRunnable(WebViewTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab.tabListener != null) {
            tab.tabListener.onAction(65732613, tab, tab.getCurrentUrl());
        }
    }
}
