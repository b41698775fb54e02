package unnamed;

/**
 * Puts one of a tab's pages into the current night-mode state (the web view clients ask for it
 * while night mode is on).
 */
class PageUpdateRunnable implements Runnable {
    final WebViewTab tab;
    final BrowserWebView page;

    PageUpdateRunnable(WebViewTab tab, BrowserWebView page) {
        this.tab = tab;
        this.page = page;
    }

    @Override
    public void run() {
        page.setNightMode(ThemeManager.getInstance().isNightMode());
    }
}
