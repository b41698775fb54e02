/*
 * Runs on the UI thread after the traceroute process fails with an IOException. It resets the
 * trace button label and, unless tracing was stopped, shows a fixed notice line plus the exception
 * message in the ping_result view.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.qihoo.browser.activity.HttpTraceActivity;
import com.qihoo.browser.R;

class TraceErrorRunnable implements Runnable {
	final TraceRouteThread traceThread;
	final String message;

	TraceErrorRunnable(TraceRouteThread traceThread, String message) {
		this.traceThread = traceThread;
		this.message = message;
	}

	public void run() {
		Button button = (Button) traceThread.activity.findViewById(R.id.trace_button);
		button.setText("trace");
		TextView traceResult = (TextView) traceThread.activity.findViewById(R.id.ping_result);
		if (!HttpTraceActivity.isTraceStopped(traceThread.activity)) {
			// A null message is appended as the text "null".
			traceResult.setText(new StringBuilder("您的手机不支持该功能\r\n").append(message).toString());
		}
	}
}
