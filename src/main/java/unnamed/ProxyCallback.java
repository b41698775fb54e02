/*
 * Receives the status that TurboManager.reportStatus forwards: the active flag, host and port.
 */
package unnamed;

public interface ProxyCallback {
	public void onStatus(boolean active, final String host, final int port);
}
