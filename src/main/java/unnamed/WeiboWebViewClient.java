package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.browser.share.sinaweibo.WeiboWebViewActivity;

/**
 * Watches the Weibo sign-in page of the Weibo share screen: the redirect to the app's redirect URL
 * carries the sign-in result and is handed to the screen instead of being loaded.
 */
public class WeiboWebViewClient extends WebViewClient {
    static final String REDIRECT_URL = "http://redirect.example";
    final WeiboWebViewActivity activity;

    public WeiboWebViewClient(WeiboWebViewActivity activity, AccessMarker marker) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(REDIRECT_URL)) {
            WeiboWebViewActivity.handleRedirect(activity, view, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.startsWith(REDIRECT_URL)) {
            WeiboWebViewActivity.handleRedirect(activity, view, url);
            return;
        }
        super.onPageStarted(view, url, favicon);
    }
}
