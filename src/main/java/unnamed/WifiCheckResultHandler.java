/*
 * Receives the reachability result that CaptivePortalDetector.start requested and begins the
 * second stage. On a partner network it schedules a portal verdict with no URL. Otherwise it loads
 * testUrl in a fresh JavaScript-enabled WebView, and its PortalWebViewClient decides. Nothing
 * happens when the detector's context has been cleared or its Activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

class WifiCheckResultHandler implements WifiCheckListener {

	final CaptivePortalDetector detector;

	WifiCheckResultHandler(CaptivePortalDetector detector) {
		this.detector = detector;
	}

	@Override
	public void onCheckResult(boolean isPartnerWifi) {
		// The cast requires the detector to have been created with an Activity as its context.
		if (detector.context != null && !((Activity)detector.context).isFinishing()) {
			if (!isPartnerWifi) {
				CrashLogger.debug(CaptivePortalDetector.TAG, "not partner wifi");
				// Destroys any earlier WebView first, so each detector loads at most one test page
				// at a time.
				detector.stopWebView();
				detector.webView = new WebView(detector.context);
				detector.webView.getSettings().setSavePassword(true);
				detector.webView.getSettings().setSaveFormData(true);
				detector.webView.setVerticalScrollBarEnabled(false);
				detector.webView.setHorizontalScrollBarEnabled(false);
				detector.webView.getSettings().setJavaScriptEnabled(true);
				detector.webView.setWebViewClient(new PortalWebViewClient(detector));

				detector.webView.resumeTimers();

				detector.webView.loadUrl(detector.testUrl);
			} else {
				CrashLogger.debug(CaptivePortalDetector.TAG, "partner wifi");
				detector.sendResult(null, true);
			}
		}
	}

}
