package unnamed;

import android.content.Context;

/**
 * Console messages that the browser's own injected scripts send from a page. TabWebViewClient
 * injects one that logs "$dom_loaded:..." when the page's DOM is ready: the page's progress is
 * then complete and progress reports stop for it.
 */
public class WebConsoleHandler {
    private static final String DOM_LOADED = "$dom_loaded:";
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void onConsoleMessage(WebViewTab tab, ActionListener listener, String message,
                                        int lineNumber, String sourceId) {
        if (tab == null || message == null || !message.startsWith(DOM_LOADED)) {
            return;
        }
        BrowserWebView page = tab.getCurrentPage();
        TabState state = WebViewTab.getPageInfo(page);
        if (state != null && state.domPending) {
            state.domPending = false;
            tab.updateProgress(100);
            tab.postUiUpdate();
        }
    }
}
