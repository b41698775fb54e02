/*
 * Callers flush the sink while holding the controller lock, on code 7 and when the service
 * disconnects.
 */
package unnamed;

public final class StatsSink {
	public final synchronized void flush() {
	}
}
