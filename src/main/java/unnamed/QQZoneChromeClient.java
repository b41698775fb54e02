/*
 * Chrome client for the zone share activity's web view, mirroring the plain share client. On each
 * received title it sets the progress bar to 1 with speed 0.5 and loads either the night mode
 * script or a script that strips night styling. Progress events reach the bar only when it is not
 * animating.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.browser.share.QQZoneShareWebActivity;

public class QQZoneChromeClient extends WebChromeClient {

    final QQZoneShareWebActivity activity;
    private QQZoneChromeClient(QQZoneShareWebActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener argument is not stored; the private constructor keeps only the activity.
     */
    public QQZoneChromeClient(QQZoneShareWebActivity activity, QQZoneShareClickListener l) {
        this(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        QQZoneShareWebActivity.getProgressBar(activity).setProgress(1);
        QQZoneShareWebActivity.getProgressBar(activity).setSpeed(1.0f / 2);
        String url;
        if(QQZoneShareWebActivity.isNightMode(activity)) {
            url = NightModeHelper.nightModeScript;
        } else {
            // Removes the night-mode style element and, only if it existed, the day-mode style
            // element from the head.
            url = "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();";
        }
        QQZoneShareWebActivity.getWebView(activity).loadUrl(url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The page's progress is ignored while the bar's own animation runs.
        if(!QQZoneShareWebActivity.getProgressBar(activity).isAnimating()) {
            QQZoneShareWebActivity.getProgressBar(activity).setProgress(newProgress);
        }
    }

}
