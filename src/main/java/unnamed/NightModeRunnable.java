/*
 * Runnable that turns night mode on for the held web view; run never reads the tab.
 */
package unnamed;

class NightModeRunnable implements Runnable {
	final BrowserWebView webView;
	final WebViewTab tab;

	NightModeRunnable(WebViewTab tab, BrowserWebView webView) {
		this.tab = tab;
		this.webView = webView;
	}

	@Override
	public void run() {
		this.webView.setNightMode(true);
	}
}
