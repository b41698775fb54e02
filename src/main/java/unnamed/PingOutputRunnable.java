/*
 * Shows everything the ping process has printed so far in the result view, and skips the update
 * once pinging is stopped. The whole shared buffer is set each time, so the view shows the full
 * output rather than one chunk.
 */
package unnamed;

import android.widget.TextView;

import com.qihoo.browser.activity.HttpTraceActivity;
import com.qihoo.browser.R;

class PingOutputRunnable implements Runnable {
	final PingThread pingThread;
	final StringBuffer buffer;

	PingOutputRunnable(PingThread pingThread, StringBuffer buffer) {
		this.pingThread = pingThread;
		this.buffer = buffer;
	}

	public void run() {
		TextView pingResult = (TextView) pingThread.activity.findViewById(R.id.ping_result);
		if (!HttpTraceActivity.isPingStopped(pingThread.activity)) {
			pingResult.setText(buffer);
		}
	}
}
