package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The tab switcher's page thumbnails by tab id, kept within an eighth of the app's memory class;
 * the least recently used go first.
 */
public class ThumbnailCache extends LruCache<Integer, Bitmap> {

    public ThumbnailCache(Context context) {
        super(maxBytes(context));
    }

    private static int maxBytes(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassMb = am != null ? am.getMemoryClass() : 16;
        return memoryClassMb * 1024 * 1024 / 8;
    }

    @Override
    protected int sizeOf(Integer tabId, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
