package unnamed;

import android.widget.Button;
import com.qihoo.browser.R;

/**
 * Restores the trace button label once output ends. It runs on the UI thread.
 */
class TraceDoneRunnable implements Runnable {
	final TraceRouteThread traceThread;

	TraceDoneRunnable(TraceRouteThread traceThread) {
		this.traceThread = traceThread;
	}

	public void run() {
		Button button = (Button) traceThread.activity.findViewById(R.id.trace_button);
		button.setText("trace");
	}
}
