/*
 * Runnable that ProxyController.connect() posts to the main handler on every call; it sets the
 * stored settings token to an empty string.
 */
package unnamed;

final class ClearTokenRunnable implements Runnable {
	ClearTokenRunnable(ProxyController controller) {
		this.owner = controller;
	}
	@Override
	public final void run() {
		SettingsStore.getInstance().setToken("");
	}
	
	final ProxyController owner;
}
