/*
 * Each timer tick posts a PeriodicRefreshRunnable through the host rather than acting on it from
 * the timer's own thread.
 */
package unnamed;

import java.util.TimerTask;

class PeriodicRefreshTask extends TimerTask {

	final SpeedDialContainer host;

	PeriodicRefreshTask(SpeedDialContainer host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.post(new PeriodicRefreshRunnable(this));
	}
}
