package unnamed;

import java.util.TimerTask;

class DelayedRefreshTask2 extends TimerTask {

	final SpeedDialContainer host;
	boolean force = false;

	DelayedRefreshTask2(SpeedDialContainer host, boolean force) {
		this.host = host;
		this.force = force;
	}

	@Override
	public void run() {
		// Timer thread only posts; force is read when the posted runnable actually runs.
		this.host.post(new DelayedRefreshRunnable(this));
	}
}
