/*
 * Chrome client for the share activity's web view. When a page title arrives, it restarts the
 * activity's progress bar and injects a script that matches the night mode setting. It copies page
 * progress onto the bar only while the bar is not animating.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.browser.share.QQShareWebActivity;

public class QQShareChromeClient extends WebChromeClient {

    final QQShareWebActivity activity;
    private QQShareChromeClient(QQShareWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity is stored; the listener argument is not kept.
     */
    public QQShareChromeClient(QQShareWebActivity activity, QQShareClickListener l) {
        this(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        QQShareWebActivity.getProgressBar(activity).setProgress(1);
        QQShareWebActivity.getProgressBar(activity).setSpeed(1.0f / 2);
        String url;
        if(QQShareWebActivity.isNightMode(activity)) {
            url = NightModeHelper.nightModeScript;
        } else {
            // In day mode, this script removes the night-mode style element. Only if that element
            // was found does it also remove the day-mode style element from the head.
            url = "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();";
        }
        QQShareWebActivity.getWebView(activity).loadUrl(url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress updates are skipped while the bar animates, leaving the animation in control of
        // the bar.
        if(!QQShareWebActivity.getProgressBar(activity).isAnimating()) {
            QQShareWebActivity.getProgressBar(activity).setProgress(newProgress);
        }
    }

}
