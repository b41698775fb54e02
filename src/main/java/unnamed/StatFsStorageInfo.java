/*
 * StorageInfo backed by StatFs for a directory. Each value is a block count times the block size,
 * with the count cast to long first so the product does not overflow int.
 */
package unnamed;

import android.os.StatFs;

public class StatFsStorageInfo implements StorageInfo {
	private StatFs statFs;

	public StatFsStorageInfo(String storageDir) {
		this.statFs = new StatFs(storageDir);
	}

	@Override
	public long getAvailableBytes() {
		return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
	}

	@Override
	public long getTotalBytes() {
		return (long) statFs.getBlockCount() * statFs.getBlockSize();
	}
}
