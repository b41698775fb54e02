/*
 * Runs on the main handler. It snapshots port, host and state into a ProxyStatus, reports it to
 * TurboManager, then queues a CTYPE command if the status is active.
 */
package unnamed;

final class StatusRunnable implements Runnable {
	StatusRunnable(ProxyController controller) {
		owner = controller;
	}
	@Override
	public final void run() {
		ProxyStatus status = new ProxyStatus(owner.getPort(), owner.getHost(),
				owner.getState());
		owner.owner.reportStatus(status);
		owner.sendNetworkType(status);
	}
	
	final ProxyController owner;
}
