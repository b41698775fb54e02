/*
 * Closes the host's folder with both flags true; PeriodicRefreshTask posts it to the host.
 */
package unnamed;

class PeriodicRefreshRunnable implements Runnable {

	final PeriodicRefreshTask task;

	PeriodicRefreshRunnable(PeriodicRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.host.closeFolder(true, true);
	}
}
