/*
 * Singleton that routes special-scheme URLs to registered UrlHandlers. handleUrl ignores a URL
 * that is already pending, and otherwise records it and posts a delayed message that removes it
 * 3000 ms later, so repeats within that window are dropped. The first handler whose matches()
 * accepts the URL decides through handleLink whether to proceed; if it does, a wait dialog is
 * shown before start. release stops every handler and clears the singleton.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.qihoo.browser.R;

public class SchemeDispatcher implements PlayStateListener {
	private static SchemeDispatcher instance = null;
	private Context context = null;
	private List<UrlHandler> handlers = null;
	private ArrayList<String> pendingUrls = null;
	private Handler handler = null;
	public static final String TAG = SchemeDispatcher.class.getSimpleName();
	
	private SchemeDispatcher() {
		// The wait dialog is built on this context, so MainBrowserManager.init must run before the
		// first getInstance.
		context = MainBrowserManager.getInstance().getActivity();
		handlers = new ArrayList<UrlHandler>();
		pendingUrls = new ArrayList<String>();
		handler = new DispatchHandler(this);
		LifecycleManager.getInstance().register(this);
	}
	
	public static SchemeDispatcher getInstance() {
		if(instance == null) {
			synchronized (SchemeDispatcher.class) {
				if(instance == null) {
					instance = new SchemeDispatcher();
				}
			}
		}
		return instance;
	}
	
	public void addHandler(UrlHandler h) {
		// Equal handlers are added once, and the order of registration sets match priority in
		// handleUrl.
		if(!handlers.contains(h)) {
			handlers.add(h);
		}
	}
	
	public void handleUrl(String url) {
		if (url != null) {
			// For example, the same URL passed twice within 3000 ms returns here on the second
			// call, without reaching any handler.
			if (!pendingUrls.contains(url)) {
				pendingUrls.add(url);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = url;
				handler.sendMessageDelayed(msg, 3000);
			} else {
				return;
			}
		} else {
			return;
		}
		
		UrlHandler h = null;
		// Only the first matching handler is used.
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).matches(url)) { 
				h = handlers.get(i);
				break;
			}
		}
		
		if(h != null) {
			boolean proceed = h.handleLink(url);
			// true means the handler goes ahead, and the wait dialog defers start by 2000 ms.
			if(proceed) {
				showWaitDialog(h, url);
			}
		}
		
	}
	
	/**
	 * Non-cancelable image dialog shown for 2000 ms, after which DismissTask closes it and calls
	 * start.
	 */
	private void showWaitDialog(final UrlHandler h, final String url) {
		ImageView openDlg = new ImageView(context);
		openDlg.setImageResource(R.drawable.no_pic);
		final AlertDialog openWaitDialog = new LoadingDialog(this, context, openDlg);
		openWaitDialog.setCancelable(false);
		openWaitDialog.show();

		try {
			// The Handler is bound to the calling thread's looper; after 2000 ms DismissTask
			// closes the dialog and calls start.
			new Handler().postDelayed(new DismissTask(this, openWaitDialog, h, url), 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false for null or when no handler matches.
	 */
	public synchronized boolean canHandle(String url) {
		if(url != null) {
			for (UrlHandler urlHandler : handlers) {
				if(urlHandler.matches(url)) {
					return true;
				}
			}
		}
		return false;
	}

	public void cancelAll() {
		Iterator<UrlHandler> it = handlers.iterator();
		while(it.hasNext()) {
			// Exceptions from stop are swallowed so each remaining handler is still stopped.
			try {
				it.next().stop();
			} catch (Exception e) {
			}
		}
	}
	
	void removePending(Message msg) {
		switch (msg.what) {
		case 0:
			if(msg.obj != null && msg.obj instanceof String) {
				String url = (String)msg.obj;
				// Locks the same class monitor used by getInstance.
				synchronized (SchemeDispatcher.class) {
					pendingUrls.remove(url);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void release() {
		// Handlers are stopped before the list is cleared, so their receivers get unregistered.
		cancelAll();
		if(handlers != null)
			handlers.clear();
		handlers = null;
		context = null;
		instance = null;
	}

}
