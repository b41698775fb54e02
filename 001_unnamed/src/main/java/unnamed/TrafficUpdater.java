package unnamed;

final class TrafficUpdater implements Runnable {
	TrafficUpdater(ProxyController controller) {
		owner = controller;
	}
	@Override
	public final void run() {
		long r, t;
		// Read and zeroed under one lock so that no callback's bytes are lost or counted twice.
		synchronized (owner) {
			r = owner.rxBytes;
			t = owner.txBytes;
			owner.rxBytes = 0;
			owner.txBytes = 0;
		}
		if (r > 0 || t > 0) {
			owner.owner.onTraffic(r, t);
		}
	}
	
	final ProxyController owner;
}
