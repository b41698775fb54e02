package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.browser.share.sinaweibo.WeiboWebViewActivity;

/**
 * Shows the Weibo sign-in page's loading progress in the share screen's progress bar.
 */
public class ProgressChromeClient extends WebChromeClient {
    final WeiboWebViewActivity activity;

    public ProgressChromeClient(WeiboWebViewActivity activity, AccessMarker marker) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (WeiboWebViewActivity.getProgressBar(activity) != null) {
            WeiboWebViewActivity.getProgressBar(activity).setProgress(newProgress);
        }
    }
}
