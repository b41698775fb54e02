/*
 * Reapplies the day or night style script to the auth page on every progress update above zero.
 * This keeps the styling in step with content as it loads, rather than waiting for the page to
 * finish.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
    final AuthDialog dialog;

    WebChromeClientImpl(AuthDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress > 0) {
            dialog.webView.loadUrl(ThemeManager.getInstance().isNightMode() ? NightModeHelper.nightModeScript
                    : "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();");
        }
    }
}
