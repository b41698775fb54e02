package unnamed;

import java.util.TimerTask;

class EdgeScrollTimerTask extends TimerTask {

	final SpeedDialContainer host;
	boolean force = false;

	EdgeScrollTimerTask(SpeedDialContainer host, boolean force) {
		this.host = host;
		this.force = force;
	}

	@Override
	public void run() {
		// Timer thread only posts; force is read when the posted runnable actually runs.
		this.host.post(new DelayedRefreshRunnable(this));
	}
}
