/*
 * Derives a cache size limit from storage statistics. computeLimit caps the size by both total and
 * free space, then rounds up to whole megabytes. The constructor keeps the larger of a quarter of
 * that figure and the provider's size.
 */
package unnamed;

import android.content.Context;

public class CacheSizeCalculator {
	private final long totalSize;
	private long cacheLimit;
	private StorageInfo storage;

	public CacheSizeCalculator(Context context, StorageInfo storage, SizeProvider provider) {
		this.storage = storage;
		this.totalSize = computeCacheSize();
		// totalSize holds computeLimit's result, not the disk size. The provider's size acts as a
		// floor for the limit.
		this.cacheLimit = Math.max(totalSize / 4, provider.getSize());
	}

	public long getCacheLimit() {
		return cacheLimit;
	}

	private long computeCacheSize() {
		long availBlocks = storage.getAvailableBytes();
		long totalBlocks = storage.getTotalBytes();
		return computeLimit(totalBlocks, availBlocks);
	}

	/**
	 * Returns 0 for non-positive sizes, free space above total, or a result under 1 MB. Example: a
	 * total of 8192 MB gives power 3 and divisor 2 << 3 = 16, so 512 MB. With 2048 MB free, half
	 * is 1024 MB, so the limit is 512 MB.
	 */
	static long computeLimit(long total, long available) {
		if ((total <= 0L) || (available <= 0L) || (available > total))
			return 0L;
		double mbytes = Math.floor(total / 1048576L);

		double multiplier = Math.floor(Math.log10(mbytes));
		int power = (int) multiplier;
		long oneThird = total / (2 << power);
		long oneHalf = available / 2L;
		long result = (long) Math.min(Math.floor(oneThird), Math.floor(oneHalf));
		if (result < 1048576L)
			return 0L;

		// round up to a whole number of megabytes
		return ((result % 1048576L != 0L ? 1L : 0L) + result / 1048576L) * 1048576L;
	}
}
