/*
 * Keeps bitmaps in an LRU cache keyed by Integer and weighs each entry by its pixel bytes, so the
 * cache limit is a byte budget. The context constructor sizes that budget from the device memory
 * class. The raw LruCache hooks cast their arguments and forward them to typed, overridable
 * methods.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

@SuppressWarnings("rawtypes")
public class BitmapLruCache extends LruCache {

	@SuppressWarnings("unchecked")
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		onBitmapEvicted(evicted, (Integer) key, (Bitmap)oldValue, (Bitmap)newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((Integer) key, (Bitmap)value);
	}

	public BitmapLruCache(Context ctx) {
		this(defaultCacheSize(ctx));
	}
	
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	/**
	 * Row bytes times height gives the bitmap's buffer size: 400 bytes per row times 300 rows
	 * counts 120000 toward maxSize, in the same byte units that computeCacheSize returns.
	 */
	protected int bitmapSize(Integer key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
	
    protected void onBitmapEvicted(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        if (evicted) {
            new WeakReference(oldValue);
        }
    }
	
	public static int defaultCacheSize(Context ctx) {
        float cacheRatio = 0.15f;
        return computeCacheSize(ctx, cacheRatio);
    }
	
    /**
     * A memory class of 64 with ratio 0.15 gives round(9.6) = 10, so the budget is 10 * 1024 *
     * 1024 = 10485760 bytes; rounding happens before the multiply, so the result is always a whole
     * number of megabytes.
     */
    private static int computeCacheSize(Context ctx, float percRam) {
        // Memory class of this device in megabytes.
        final int memClass = ((ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // Use the given fraction of it for this memory cache, in bytes.
        return Math.round(percRam * memClass) * 1024 * 1024;
    }

}
