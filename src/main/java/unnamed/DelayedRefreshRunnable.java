/*
 * Scrolls the wrapped task's host, reading the task's force flag only when run.
 */
package unnamed;

class DelayedRefreshRunnable implements Runnable {

	final EdgeScrollTimerTask task;

	DelayedRefreshRunnable(EdgeScrollTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.host.scrollPage(this.task.force);
	}
}
