/*
 * TimerTask whose every run calls update on the StatsCollector it was given.
 */
package unnamed;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	final StatsCollector stats;

	PollTask(StatsCollector s) {
		stats = s;
	}

	@Override
	public final void run() {
		stats.update();
	}
}
