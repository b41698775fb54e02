package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a page's faded-out LoadingView off the page.
 */
class LoadingViewRemover implements Runnable {
    final WebViewTab tab;
    final View parentView;
    final LoadingView loadingView;

    LoadingViewRemover(WebViewTab tab, View parentView, LoadingView loadingView) {
        this.tab = tab;
        this.parentView = parentView;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        ((ViewGroup) parentView).removeView(loadingView);
    }
}
