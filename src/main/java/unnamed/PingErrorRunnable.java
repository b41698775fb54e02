/*
 * Runs on the UI thread after the ping process fails with an IOException. It resets the ping
 * button label and, unless pinging was stopped, replaces the result text with a fixed notice line
 * followed by the exception message.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.qihoo.browser.activity.HttpTraceActivity;
import com.qihoo.browser.R;

class PingErrorRunnable implements Runnable {
	final PingThread pingThread;
	final String message;

	PingErrorRunnable(PingThread pingThread, String message) {
		this.pingThread = pingThread;
		this.message = message;
	}

	public void run() {
		Button button = (Button) pingThread.activity.findViewById(R.id.ping_button);
		button.setText("ping");
		TextView pingResult = (TextView) pingThread.activity.findViewById(R.id.ping_result);
		if (!HttpTraceActivity.isPingStopped(pingThread.activity)) {
			// A null message is appended as the text "null".
			pingResult.setText(new StringBuilder("您的手机不支持该功能\r\n").append(message).toString());
		}
	}
}
