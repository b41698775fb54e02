package unnamed;

/**
 * Posted after a failed report to retry sending the statistics.
 */
final class ReportRunnable2 implements Runnable {
	final StatsReporter2 reporter;

	ReportRunnable2(StatsReporter2 r) {
		reporter = r;
	}

	@Override
	public final void run() {
		StatsCollector.retry(reporter.stats);
	}
}
