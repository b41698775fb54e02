/*
 * When run, passes the tab, url and code to the tab's listener under a fixed action id; without a
 * listener nothing happens.
 */
package unnamed;

class TabCallbackRunnable implements Runnable {
	final String url;
	final int code;
	final WebViewTab tab;

	TabCallbackRunnable(WebViewTab tab, String url,
			int code) {
		this.tab = tab;
		this.url = url;
		this.code = code;
	}

	@Override
	public void run() {
		if (this.tab.tabListener != null) {
			this.tab.tabListener.onAction(65732614,
					this.tab, this.url, this.code);
		}
	}
}
