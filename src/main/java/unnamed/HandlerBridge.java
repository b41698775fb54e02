/*
 * Routes messages posted to a UrlHandler's handler by code: 1 goes to onMessage, 3 to
 * handleDownload, and any other code to onOtherMessage. Exceptions are caught and printed, so none
 * escape handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class HandlerBridge extends Handler {
	final UrlHandler owner;

	HandlerBridge(UrlHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		try {

			switch (message.what) {
			case 1:
				try {
					this.owner.onMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				this.owner.handleDownload(message);
				break;
			default:
				this.owner.onOtherMessage(message);
			}

			super.handleMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
