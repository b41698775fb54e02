/*
 * Receives byte counts that TrafficUpdater forwards through TurboManager.onTraffic.
 */
package unnamed;

public interface TrafficListener {
	public void onTraffic(long rxBytes, long txBytes);
}
