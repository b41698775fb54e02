/*
 * Turns WebView navigation events into a verdict. Any new load, redirect or error cancels the
 * pending verdict. Each finished page schedules a fresh verdict five seconds later, so only a page
 * that stays loaded that long is judged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PortalWebViewClient extends WebViewClient {

	final CaptivePortalDetector detector;

	PortalWebViewClient(CaptivePortalDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		this.detector.cancelPendingResult();
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.detector.cancelPendingResult();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.detector.cancelPendingResult();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// A portal only when the title differs from expectedTitle and the finished URL does not
		// start with testUrl. For example, a sign-in page at another address with another title
		// gives true; the test page itself gives false. The URL reported is view.getUrl().
		if (!this.detector.expectedTitle.equals(view.getTitle()) && url != null && !url.startsWith(this.detector.testUrl)) {
			this.detector.sendResult(view.getUrl(), true);
		} else {
			this.detector.sendResult(view.getUrl(), false);
		}

		super.onPageFinished(view, url);
	}
}
