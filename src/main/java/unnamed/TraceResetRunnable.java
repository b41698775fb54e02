package unnamed;

import android.widget.Button;
import com.qihoo.browser.R;

/**
 * Restores the trace button label once tracing stops. It runs on the UI thread.
 */
class TraceResetRunnable implements Runnable {
	final TraceRouteThread traceThread;

	TraceResetRunnable(TraceRouteThread traceThread) {
		this.traceThread = traceThread;
	}

	public void run() {
		Button button = (Button) traceThread.activity.findViewById(R.id.trace_button);
		button.setText("trace");
	}
}
