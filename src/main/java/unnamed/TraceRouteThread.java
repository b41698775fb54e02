/*
 * Runs traceroute against the trimmed address and streams its output to the UI. Each chunk read is
 * appended to one growing buffer, and that buffer is posted for display. When the activity reports
 * tracing stopped, the process is killed and the loop ends early. On stop or normal end, it clears
 * the running flag and resets the button; on an IOException, such as the command not being found,
 * it clears the flag and posts the error view.
 */
package unnamed;

import com.qihoo.browser.activity.HttpTraceActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TraceRouteThread extends Thread {
	final HttpTraceActivity activity;
	final String address;

	public TraceRouteThread(HttpTraceActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	public void run() {
		try {
			// The bare command name is resolved through the system's search path. Unlike ping, no
			// count is given, so the run lasts until traceroute exits or a stop is seen.
			Process process = Runtime.getRuntime().exec(new String[] {"traceroute", address.trim()});
			BufferedReader inputStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
			char[] buffer = new char[4096];
			StringBuffer output = new StringBuffer();
			int n = 0;
			// The stop check runs only after a chunk arrives, so a stop during a silent hop is
			// noticed only at the next output.
			while ((n = inputStream.read(buffer)) > 0) {
				if(HttpTraceActivity.isTraceStopped(activity)) {
					process.destroy();
					inputStream.close();
					activity.runOnUiThread(new TraceResetRunnable(this));
					HttpTraceActivity.setTraceRunning(activity, false);
					return;
				}
				output.append(buffer, 0, n);
				// The same buffer is posted every time, so a display may already include chunks
				// appended after it was posted.
				activity.runOnUiThread(new TraceOutputRunnable(this, output));
			}
			inputStream.close();
			HttpTraceActivity.setTraceRunning(activity, false);
			activity.runOnUiThread(new TraceResetRunnable(this));
		} catch (IOException e) {
			HttpTraceActivity.setTraceRunning(activity, false);
			String message = e.getMessage();
			activity.runOnUiThread(new TraceErrorRunnable(this, message));
		}
	}
}
