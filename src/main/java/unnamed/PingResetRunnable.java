package unnamed;

import android.widget.Button;
import com.qihoo.browser.R;

/**
 * Restores the ping button label after a stop or the end of output. It runs on the UI thread.
 */
class PingResetRunnable implements Runnable {
	final PingThread pingThread;

	PingResetRunnable(PingThread pingThread) {
		this.pingThread = pingThread;
	}

	public void run() {
		Button button = (Button) pingThread.activity.findViewById(R.id.ping_button);
		button.setText("ping");
	}
}
