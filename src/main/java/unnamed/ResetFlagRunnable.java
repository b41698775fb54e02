/*
 * Clears the activity's exitPending flag when run; it changes nothing else.
 */
package unnamed;

import com.qihoo.video.QihooPlayerActivity;

public class ResetFlagRunnable implements Runnable {
	
	final QihooPlayerActivity activity;
	
	public ResetFlagRunnable(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}

}
