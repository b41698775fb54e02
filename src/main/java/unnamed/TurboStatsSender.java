package unnamed;

import org.json.JSONObject;

final class TurboStatsSender implements StatsSender {
	final StatsCollector stats;

	TurboStatsSender(StatsCollector collector) {
		stats = collector;
	}

	@Override
	public final String getUrl() {
		return "https://stats.example/turbo2sdk/statistics.php";
	}

	@Override
	public final String buildPayload() {
		JSONObject root = new JSONObject();
		StatsCollector.writePayload(stats, root);
		return root.toString();
	}

	@Override
	public final void report(boolean success) {
		// Every attempt is counted and saved before branching, so the limit check below sees the
		// updated count.
		stats.attempts++;
		StatsCollector.saveAttempts(stats);
		if (success) {
			StatsCollector.endReport(stats);
			if (!stats.stopped) {
				StatsCollector.markReported(stats);
				StatsCollector.scheduleNext(stats);
			}
			return;
		}
		// Failures are retried while fewer than six attempts have been made. The sixth failure
		// ends the report.
		if (stats.attempts < 6) {
			StatsCollector.handler.postDelayed(new TurboStatsRetryRunnable(this),
					StatsCollector.retryDelay(stats));
		} else {
			StatsCollector.endReport(stats);
			StatsCollector.giveUp(stats);
		}
	}
}
