/*
 * Handles the result of a mall login request for its activity. A non-empty URL is stored on the
 * activity and loaded into its web view after the current page state is cleared and the page is
 * activated. An error shows a long toast, replaces the current page with an error page and hides
 * the progress bar if it is showing.
 */
package unnamed;

import android.text.TextUtils;

import android.view.View;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.DuibaMallActivity;

public class DuibaMallLogonHandler implements DuibaLogonCallback {
    final DuibaMallActivity activity;

    public DuibaMallLogonHandler(DuibaMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        Logger.debug("duiba", " duiba load url : " + url);
        // A null or empty URL is ignored, and the page already shown stays as it is.
        if (!TextUtils.isEmpty(url)) {
            DuibaMallActivity.setUrl(this.activity, url);
            DuibaMallActivity.getWebView(this.activity).clearCurrentPageState();
            DuibaMallActivity.getWebView(this.activity).activatePage();
            DuibaMallActivity.getWebView(this.activity).loadUrl(url, 0);
        }
    }

    @Override
    public void onError() {
        ToastManager.getInstance().showLong(this.activity, R.string.bind_token_request_listener_long);
        DuibaMallActivity.getWebView(this.activity).showErrorPage(DuibaMallActivity.getWebView(this.activity).getCurrentPage());
        if (DuibaMallActivity.getProgressBar(this.activity).isShown()) {
            DuibaMallActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        }
    }
}
