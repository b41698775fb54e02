package unnamed;

final class StateUpdater implements Runnable {
	StateUpdater(ProxyController controller) {
		owner = controller;
	}
	@Override
	public final void run() {
		int r;
		// Only the latest reported value is applied, on the main thread.
		synchronized (owner) {
			r = owner.reachability;
		}
		owner.applyReachability(r);
	}
	
	final ProxyController owner;
}
