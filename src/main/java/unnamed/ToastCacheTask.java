/*
 * Builds the next spare toast view when run from the queue it was posted to, and stores it in
 * ToastCache's shared fields with a weak reference to its context, which this task holds strongly
 * until then.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import com.qihoo.browser.R;

final class ToastCacheTask implements Runnable {
	
	final Context context;
	
	ToastCacheTask(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		BrowserWebView2 toast = new BrowserWebView2(context);
		toast.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.custom_toast_view_dark : R.drawable.custom_toast_view);
		ToastCache.cachedToast = toast;
		ToastCache.contextRef = new WeakReference<Context>(context);
	}
}
