package unnamed;

/**
 * Posted after a failed report to retry sending the statistics.
 */
final class TurboStatsRetryRunnable implements Runnable {
	final TurboStatsSender reporter;

	TurboStatsRetryRunnable(TurboStatsSender r) {
		reporter = r;
	}

	@Override
	public final void run() {
		StatsCollector.retry(reporter.stats);
	}
}
