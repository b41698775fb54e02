/*
 * Sends the pending report at once, then clears StatAgent.reporting so AppNetworkListener may post
 * again.
 */
package unnamed;

class ReportRunnable implements Runnable {
	final AppNetworkListener owner;

	ReportRunnable(AppNetworkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		StatAgent.reportCurrent(owner.context, true);
		StatAgent.reporting = false;
	}
}
