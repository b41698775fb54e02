package unnamed;

/**
 * Posted when a Wi-Fi connection is started; if it runs, the access point did not finish
 * connecting in time, so the attempt is dropped and the listener is told it is disconnected.
 * Pooled: setAccessPoint binds it to the next access point.
 */
class TimeoutCallback implements Runnable {
	final WifiManagerService owner;
	private AccessPoint accessPoint;

	TimeoutCallback(WifiManagerService owner) {
		this.owner = owner;
	}

	void setAccessPoint(AccessPoint ap) {
		this.accessPoint = ap;
	}

	@Override
	public void run() {
		AccessPoint ap = accessPoint;
		if (ap == null) {
			return;
		}
		owner.removeConnectedTimeout(ap);
		owner.disconnectAp();
		owner.notifyApDisconnected(ap);
	}
}
