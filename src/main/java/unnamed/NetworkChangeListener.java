/*
 * Callback that receives the monitor's state: -1 disconnected, 0 mobile, 1 Wi-Fi.
 */
package unnamed;

public abstract interface NetworkChangeListener {
	public abstract void onNetworkChanged(int networkType);
}
