/*
 * Dispatches progress-bar messages to UrlProgressBar's static redraw, finish and hide entry
 * points. It holds the bar only weakly, so queued messages do not keep it alive, and once the bar
 * is collected its messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.view.UrlProgressBar;

import java.lang.ref.WeakReference;

public class ProgressBarHandler extends Handler {
	public ProgressBarHandler(UrlProgressBar uIProgressBar) {
		barRef = new WeakReference<UrlProgressBar>(uIProgressBar);
	}

	@Override
	public void handleMessage(Message msg) {
		UrlProgressBar bar = barRef.get();
		if (bar == null) {
			return;
		}
		switch (msg.what) {
		case EVENT_REDRAW:
			UrlProgressBar.redrawFromHandler(bar);
			break;
		case EVENT_FINISH:
			UrlProgressBar.finishFromHandler(bar);
			break;
		case EVENT_HIDE:
			UrlProgressBar.hideFromHandler(bar);
			break;
		// Message codes other than the three constants are ignored.
		default:
			break;
		}
	}

	WeakReference<UrlProgressBar> barRef;

	public static final int EVENT_REDRAW = 3;

	public static final int EVENT_FINISH = 2;

	public static final int EVENT_HIDE = 1;
}
