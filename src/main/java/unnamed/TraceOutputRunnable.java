/*
 * Puts all the traceroute output collected so far into the ping_result view, the same view the
 * ping runnables write to, unless tracing has been stopped.
 */
package unnamed;

import android.widget.TextView;

import com.qihoo.browser.activity.HttpTraceActivity;
import com.qihoo.browser.R;

class TraceOutputRunnable implements Runnable {
	final TraceRouteThread traceThread;
	final StringBuffer buffer;

	TraceOutputRunnable(TraceRouteThread traceThread, StringBuffer buffer) {
		this.traceThread = traceThread;
		this.buffer = buffer;
	}

	public void run() {
		TextView traceResult = (TextView) traceThread.activity.findViewById(R.id.ping_result);
		if (!HttpTraceActivity.isTraceStopped(traceThread.activity)) {
			traceResult.setText(this.buffer);
		}
	}
}
