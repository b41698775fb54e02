package unnamed;

/**
 * A snapshot of the turbo proxy: where it listens and whether it can be reached.
 */
final class ProxyStatus {
	final int port;
	final String host;
	final ProxyState state;

	ProxyStatus(int port, String host, ProxyState state) {
		this.port = port;
		this.host = host;
		this.state = state;
	}

	boolean isActive() {
		return state == ProxyState.REACHABLE;
	}
}
