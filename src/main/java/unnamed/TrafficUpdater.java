/*
 * Drains the controller's counters to zero under its lock and forwards them only when something
 * was counted, so a drain of 0 and 0 notifies no one.
 */
package unnamed;

final class TrafficUpdater implements Runnable {
	TrafficUpdater(ProxyController controller) {
		owner = controller;
	}
	@Override
	public final void run() {
		long rx, tx;
		synchronized (owner) {
			rx = owner.rxBytes;
			tx = owner.txBytes;
			owner.rxBytes = 0;
			owner.txBytes = 0;
		}
		if (rx > 0 || tx > 0) {
			owner.owner.onTraffic(rx, tx);
		}
	}
	
	final ProxyController owner;
}
