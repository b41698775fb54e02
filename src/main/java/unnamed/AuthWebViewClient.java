/*
 * Drives the auth WebView. It keeps navigation inside the dialog and recognises the redirect URL
 * configured in WeiboAuth, passing it to AuthDialog.handleRedirect. It also reports load errors to
 * the dialog's listener and reveals the page once a load finishes. The redirect and error paths
 * both end by dismissing the dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.qihoo.browser.R;

class AuthWebViewClient extends WebViewClient {
    final AuthDialog dialog;

    AuthWebViewClient(AuthDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("Weibo-WebView", "Redirect URL: " + url);

        // Reapplies the day or night style script before each navigation.
        dialog.webView.loadUrl(ThemeManager.getInstance().isNightMode() ? NightModeHelper.nightModeScript
                : "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();");
        if (url.startsWith(dialog.weiboAuth.getRedirectUrl())) {
            dialog.handleRedirect(view, url);
            dialog.dismiss();
        } else {
            // Other URLs are loaded by this same WebView; returning true stops the WebView from
            // handling the navigation itself.
            dialog.webView.loadUrl(url);

        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Any reported load error ends the flow: the listener gets the description, code and
        // failing URL, and then the dialog closes.
        dialog.listener.onWebViewError(new WeiboServerException(description, errorCode, failingUrl));
        dialog.dismiss();

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("Weibo-WebView", "onPageStarted URL: " + url);

        // Catches the redirect URL when a page load starts with it, so the redirect is still
        // handled even if shouldOverrideUrlLoading was not called for it; stopLoading keeps the
        // WebView from opening it.
        if (url.startsWith(dialog.weiboAuth.getRedirectUrl())) {
            dialog.handleRedirect(view, url);
            view.stopLoading();
            dialog.dismiss();
            return;
        }

        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("Weibo-WebView", "onPageFinished URL: " + url);
        super.onPageFinished(view, url);
        // Runs after every page, not only the first; dismissing a progress dialog that is already
        // closed does nothing.
        dialog.progressDialog.dismiss();
        dialog.topLayout.setBackgroundColor(Color.TRANSPARENT);
        dialog.contentLayout.setBackgroundResource(R.drawable.webview_bg);
        dialog.webView.setVisibility(View.VISIBLE);
    }
}
