/*
 * Runs the system ping for ten packets to the trimmed address and streams its output to the UI.
 * Each chunk read is appended to one growing buffer, and that buffer is posted for display. When
 * the activity reports pinging stopped, the process is killed and the loop ends early. On stop or
 * normal end, it clears the running flag and resets the button; on an IOException, it clears the
 * flag and posts the error view instead.
 */
package unnamed;

import com.qihoo.browser.activity.HttpTraceActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingThread extends Thread {
	final HttpTraceActivity activity;
	final String address;

	public PingThread(HttpTraceActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	public void run() {
		try {
			// The command is passed as an array, so the address stays a single argument even if it
			// contains spaces.
			Process process = Runtime.getRuntime().exec(new String[] {"/system/bin/ping", "-c", "10", address.trim()});
			BufferedReader inputStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
			char[] buffer = new char[4096];
			StringBuffer output = new StringBuffer();
			int n = 0;
			// read returns -1 at end of stream. The stop check runs only after a chunk arrives, so
			// a stop is noticed only when the process prints again.
			while ((n = inputStream.read(buffer)) > 0) {
				if (HttpTraceActivity.isPingStopped(activity)) {
					process.destroy();
					inputStream.close();
					activity.runOnUiThread(new PingResetRunnable(this));
					HttpTraceActivity.setPingRunning(activity, false);
					return;
				}
				output.append(buffer, 0, n);
				// The same StringBuffer is posted every time, so a display may already include
				// chunks appended after it was posted.
				activity.runOnUiThread(new PingOutputRunnable(this, output));
			}
			inputStream.close();
			HttpTraceActivity.setPingRunning(activity, false);
			activity.runOnUiThread(new PingResetRunnable(this));
		} catch (IOException e) {
			HttpTraceActivity.setPingRunning(activity, false);
			String message = e.getMessage();
			activity.runOnUiThread(new PingErrorRunnable(this, message));
		}
	}
}
