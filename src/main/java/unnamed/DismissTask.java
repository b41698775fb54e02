/*
 * Runnable posted by SchemeDispatcher after a delay; it closes the wait dialog, then calls the
 * handler's start with the URL, printing any exception.
 */
package unnamed;

import android.app.AlertDialog;

class DismissTask implements Runnable {
	DismissTask(SchemeDispatcher owner, AlertDialog openWaitDialog, UrlHandler h, String url) {
		this.owner = owner;
		this.dialog = openWaitDialog;
		this.handler = h;
		this.url = url;
	}

	final SchemeDispatcher owner;
	final AlertDialog dialog;
	final UrlHandler handler;
	final String url;

	@Override
	public void run() {
		try {
			dialog.dismiss();

			handler.start(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
