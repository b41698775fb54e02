/*
 * Login button handler for the HTTP authentication dialog. It reads the username and password
 * fields from the dialog view and, when a web view is given, stores them on that web view for the
 * host and realm. It then answers the pending request with those values and clears the activity's
 * auth state.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

/**
 * 登录网站认证对话框
 */
public class AuthLoginClickListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    final View dialogView;
    final BrowserWebView webView;
    final String host;
    final String realm;
    final HttpAuthHandler authHandler;
    public AuthLoginClickListener(BrowserActivity activity, View dialogView, BrowserWebView webView, String host, String realm, HttpAuthHandler authHandler) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.webView = webView;
        this.host = host;
        this.realm = realm;
        this.authHandler = authHandler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = ((EditText) dialogView.findViewById(R.id.username_edit)).getText().toString();
        String password = ((EditText) dialogView.findViewById(R.id.password_edit)).getText().toString();
        // The web view may be null; the credentials are then only passed to the handler, not
        // stored on a web view.
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(host, realm, name, password);
        }
        authHandler.proceed(name, password);
        BrowserActivity.setAuthDialog(activity, null);
        BrowserActivity.setAuthHandler(activity, null);
        BrowserActivity.setAuthWebView(activity, null);
    }
}
