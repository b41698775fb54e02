/*
 * Web view client for the zone share activity that passes every URL it sees to the activity's
 * dispatchUrl. That covers redirects, page starts, page finishes and sub-resource loads, and each
 * is logged under the same tag. A single page URL can therefore reach dispatchUrl from several
 * callbacks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.browser.share.QQZoneShareWebActivity;

public class QQZoneWebViewClient extends WebViewClient {

	final QQZoneShareWebActivity activity;

	private QQZoneWebViewClient(QQZoneShareWebActivity activity) {
		this.activity = activity;
	}

	public QQZoneWebViewClient(QQZoneShareWebActivity activity, QQZoneShareClickListener l) {
		this(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		CrashLogger.debug("QQZoneShareWebActivity_TAG", "Redirect URL: " + url);
		QQZoneShareWebActivity.dispatchUrl(activity, view, url);
		// The URL is loaded into the same view by hand after dispatchUrl sees it. Returning true
		// tells the web view the navigation was already handled.
		view.loadUrl(url);
		return true;
        }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CrashLogger.debug("QQZoneShareWebActivity_TAG", "onPageStarted URL: " + url);
                // dispatchUrl runs before the superclass call here, but after it in onPageFinished
                // and onLoadResource.
                QQZoneShareWebActivity.dispatchUrl(activity, view, url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		CrashLogger.debug("QQZoneShareWebActivity_TAG", "onPageFinished url:" + url);
                QQZoneShareWebActivity.dispatchUrl(activity, view, url);
	}

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view,url);
            CrashLogger.debug("QQZoneShareWebActivity_TAG", "onLoadResource:" + url);
            QQZoneShareWebActivity.dispatchUrl(activity, view, url);
        }
}
