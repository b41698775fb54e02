/*
 * Main-thread step after a code 6 callback: it copies reachability under the controller lock, then
 * applies it outside the lock.
 */
package unnamed;

final class StateUpdater implements Runnable {
	StateUpdater(ProxyController controller) {
		owner = controller;
	}
	@Override
	public final void run() {
		int reachability;
		synchronized (owner) {
			reachability = owner.reachability;
		}
		owner.applyReachability(reachability);
	}
	
	final ProxyController owner;
}
