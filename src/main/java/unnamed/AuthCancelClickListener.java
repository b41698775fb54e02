/*
 * Dialog button listener that cancels the pending HTTP authentication request, then clears the
 * activity's stored dialog, handler and web view so none of them is reused.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.qihoo.browser.BrowserActivity;

/**
 * 取消网站认证对话框
 */
public class AuthCancelClickListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    final HttpAuthHandler authHandler;
    public AuthCancelClickListener(BrowserActivity activity, HttpAuthHandler authHandler) {
        this.activity = activity;
        this.authHandler = authHandler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels first, while the handler is still held, and only then clears the references.
        authHandler.cancel();
        BrowserActivity.setAuthDialog(activity, null);
        BrowserActivity.setAuthHandler(activity, null);
        BrowserActivity.setAuthWebView(activity, null);
    }
}
