/*
 * Receives the web view's asynchronous answer to a hit-test query, or the one-second fallback, and
 * builds the context menu from it.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class HitTestResultHandler extends Handler {
	
	final WebContextMenuHelper owner;
	
	HitTestResultHandler(WebContextMenuHelper contextMenuHelper, Looper looper) {
		super(looper);
		owner = contextMenuHelper;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cancels the pending fallback (what 1), so a reply that arrives first is the one the menu
		// is built from.
		owner.hitTestHandler.removeMessages(1);
		HitTestResult result = null;
		int x = msg.arg1;
		int y = msg.arg2;
		if (msg.obj != null) {
			result = (HitTestResult) msg.obj;
		}
		String src = msg.getData().getString("src");
		String href = msg.getData().getString("url");
		// On ICE_CREAM_SANDWICH and later, or whenever src is non-empty, src replaces the link
		// URL. A non-empty address then turns the result into type 5 with that address as extra.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH || !TextUtils.isEmpty(src)) {
			href = src;
		}
		if (!TextUtils.isEmpty(href) && result != null) {
			result.setType(5);
			// 用取到的地址作为extra
			result.setExtra(href);
		}
		owner.buildContextMenu(x, y, result);
	}
}
