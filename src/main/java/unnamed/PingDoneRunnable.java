package unnamed;

import android.widget.Button;
import com.qihoo.browser.R;

/**
 * Restores the ping button label once output ends. It runs on the UI thread.
 */
class PingDoneRunnable implements Runnable {
	final PingThread pingThread;

	PingDoneRunnable(PingThread pingThread) {
		this.pingThread = pingThread;
	}

	public void run() {
		Button button = (Button) pingThread.activity.findViewById(R.id.ping_button);
		button.setText("ping");
	}
}
