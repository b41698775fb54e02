/*
 * Runs a posted location-timeout notice, skipped once the target view has been destroyed.
 */
package unnamed;

class WebViewRunnable implements Runnable {
	
	final BrowserWebView2 webView;
	
	
	WebViewRunnable(BrowserWebView2 web){
		this.webView=web;
	}

	
	public void run() {
		if (!webView.destroyed) {
			NightModeHelper.postLocationTimeout(this.webView);
		}
	}
 
}
