/*
 * Source of a single byte size, used by the cache calculator as a floor.
 */
package unnamed;

public interface SizeProvider {
	public abstract long getSize();
}
