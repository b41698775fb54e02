package unnamed;

import android.view.View;

/**
 * A tap on a tab's page-error view: the error view goes and the page loads again.
 */
class ErrorClickListener implements View.OnClickListener {
    final WebViewTab tab;

    ErrorClickListener(WebViewTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        if (tab.currentPage != null) {
            tab.removeErrorPageAndRefresh(tab.currentPage);
        }
    }
}
