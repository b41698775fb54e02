package unnamed;

/**
 * A tab's page has begun to draw its content: if it is the tab's current page, it is shown.
 */
class StartDrawingHandler implements StartDrawingListener {
    final WebViewTab tab;

    StartDrawingHandler(WebViewTab tab) {
        this.tab = tab;
    }

    @Override
    public void onStartDrawing(BrowserWebView view) {
        if (view == tab.currentPage) {
            tab.showCurrentPage();
        }
    }
}
