/*
 * Runs when the authentication dialog is cancelled rather than answered: it cancels the pending
 * HTTP auth request and clears the activity's dialog, handler and web view references, just as the
 * cancel button does.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.qihoo.browser.BrowserActivity;

/**
 * 取消网站认证对话框
 */
public class AuthCancelListener implements DialogInterface.OnCancelListener {
    final BrowserActivity activity;
    final HttpAuthHandler authHandler;
    public AuthCancelListener(BrowserActivity activity, HttpAuthHandler authHandler) {
        this.activity = activity;
        this.authHandler = authHandler;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        authHandler.cancel();
        BrowserActivity.setAuthDialog(activity, null);
        BrowserActivity.setAuthHandler(activity, null);
        BrowserActivity.setAuthWebView(activity, null);
    }
}
