package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.browser.share.QQShareWebActivity;

/**
 * Watches the QQ web share page load and hands each URL it reaches to the share screen.
 */
public class ShareWebViewClient extends WebViewClient {

	final QQShareWebActivity activity;

	private ShareWebViewClient(QQShareWebActivity activity) {
		this.activity = activity;
	}

	public ShareWebViewClient(QQShareWebActivity activity, QQShareClickListener l) {
		this(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		CrashLogger.debug("QQShareWebActivity_TAG", "Redirect URL: " + url);
		QQShareWebActivity.dispatchUrl(activity, view, url);
		view.loadUrl(url);
		return true;
        }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CrashLogger.debug("QQShareWebActivity_TAG", "onPageStarted URL: " + url);
                QQShareWebActivity.dispatchUrl(activity, view, url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		CrashLogger.debug("QQShareWebActivity_TAG", "onPageFinished url:" + url);
                QQShareWebActivity.dispatchUrl(activity, view, url);
	}

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view,url);
            CrashLogger.debug("QQShareWebActivity_TAG", "onLoadResource:" + url);
            QQShareWebActivity.dispatchUrl(activity, view, url);
        }
}
