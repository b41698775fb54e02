/*
 * Hands out one reusable ContentValues per thread through a lazily created shared pool. The
 * constructor registers a release listener with LifecycleManager, so a release drops the shared
 * instance and the next getInstance call builds a fresh pool.
 */
package unnamed;

import android.content.ContentValues;

import java.util.HashMap;

public class ContentValuesPool {
    private final ThreadLocal<ContentValues> contentValuesCache = new ThreadLocal();
    private final ThreadLocal<StringBuilder> stringBuilderCache = new ThreadLocal();
    private final ThreadLocal<HashMap<Object, Object>> hashMapCache = new ThreadLocal();
    static ContentValuesPool instance;
    PlayStateListener listener;

    private ContentValuesPool() {
        this.listener = new ContentValuesPoolListener(this);
        LifecycleManager.getInstance().addListener(this.listener);
    }

    public static final ContentValuesPool getInstance() {
        if (instance == null) {
            instance = new ContentValuesPool();
        }

        return instance;
    }

    public final ContentValues getContentValues() {
        ContentValues cValues = this.contentValuesCache.get();
        if (cValues == null) {
            cValues = new ContentValues();
            this.contentValuesCache.set(cValues);
        }

        // Cleared on every call, so a second call on the same thread returns the same object and
        // wipes whatever the first caller put in it.
        cValues.clear();
        return cValues;
    }
}
