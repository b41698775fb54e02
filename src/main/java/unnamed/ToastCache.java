/*
 * Hands out toast views and keeps one pre-built spare, which ToastCacheTask refills after each
 * call by posting itself to the returned view; clearCache drops the spare.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import com.qihoo.browser.R;

public class ToastCache {

	static BrowserWebView2 cachedToast;
	static WeakReference<Context> contextRef = new WeakReference<Context>(null);

	
	public static BrowserWebView makeToast(Context context, String text) {
		return makeToast(context, text, 1);
	}
	public static BrowserWebView makeToast(Context context, String text, int duration) {
		return makeToast(context, text, duration, 0);
	}
	public static BrowserWebView makeToast(Context context, String text, int duration, int gravity) {
		BrowserWebView toast = null;
		// Only a duration of 1 produces a view; any other value falls through and returns null.
		switch(duration) {
		case 1:
			try {
				// The spare is reused only for the same Context object; if the weak reference was
				// cleared or its context collected, get() returns null and a new view is built.
				if(cachedToast == null || context != contextRef.get()) {
					BrowserWebView2 newToast = new BrowserWebView2(context);
					newToast.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.custom_toast_view_dark : R.drawable.custom_toast_view);
					toast = newToast;
				}
				else {
					toast = cachedToast;
					// Taking the spare empties the cache, so the same view is not handed out again
					// before ToastCacheTask stores a new one.
					cachedToast = null;
					contextRef.clear();
				}
				// prepare the next instance for this context in advance
				toast.getView().post(new ToastCacheTask(context));
			}
			catch(OutOfMemoryError e) {
				// An error while building leaves toast null, so the caller gets null; an error
				// while posting still returns the built view.
				e.printStackTrace();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
		return toast;
	}
	
	
	public static void clearCache() {
		contextRef.clear();
		cachedToast = null;
	}
}
