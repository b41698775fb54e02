/*
 * Reports the total and available bytes of a storage volume.
 */
package unnamed;

public abstract interface StorageInfo {
	public abstract long getTotalBytes();

	public abstract long getAvailableBytes();
}
