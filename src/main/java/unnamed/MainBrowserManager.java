/*
 * Process-wide holder of the browser activity that turns requests into messages on its
 * ManagerHandler. Code 0 shows a toast from a string id, code 1 asks the ActionListener to load a
 * URL, and code 2 sends the listener another command. init must receive a non-null activity before
 * sendLoadUrl or sendTabIndex runs, because the handler is created there. release clears the
 * activity and the singleton.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;

public class MainBrowserManager implements PlayStateListener {
	private static MainBrowserManager instance = null;
	private BrowserActivity activity = null;
	private ActionListener callback = null;
	private Handler handler = null;
	
	public void setCallback(ActionListener listener) {
		callback = listener;
	}
	
	public void init(BrowserActivity activity) {
		if(activity != null) {
			this.activity = activity;
			handler = new ManagerHandler(this);
			LifecycleManager.getInstance().register(this);
		}
	}
	
	public static MainBrowserManager getInstance() {
		if(instance == null) {
			instance = new MainBrowserManager();
		}
		return instance;
	}
	
	public BrowserActivity getActivity() {
		return activity;
	}
	
	/**
	 * Removing queued code-1 messages first means only the most recent URL requested before the
	 * handler runs gets loaded.
	 */
	public void sendLoadUrl(String url) {
		handler.removeMessages(1);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = url;
		handler.sendMessage(msg);
	}
	
	public String getCurrentUrl() {
		// Returns null when no listener is set; otherwise the listener's reply is cast to String.
		return callback != null ? (String)callback.invoke(66322435) : null;
	}
	
	public void sendTabIndex(int strId) {
		Message message = Message.obtain();
		message.arg1 = strId;
		message.what = 0;
		handler.sendMessage(message);
	}
	
	public void dispatchMessage(Message msg) {
		if(msg != null) {
			switch (msg.what) {
			case 0:
				if(activity != null) {
					ToastManager.getInstance().showShort(activity, msg.arg1);
				}
				break;
			case 1:
				String url = (String)msg.obj;
				// Null or empty URLs are dropped here, so sendLoadUrl(null) still cancels earlier
				// pending loads.
				if(callback != null && !TextUtils.isEmpty(url)) {
					callback.invoke(66322433, url, false);
				}
				break;
			case 2:
				if(callback != null) {
					callback.invoke(66322434);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void release() {
		activity = null;
		instance = null;
	}
}
