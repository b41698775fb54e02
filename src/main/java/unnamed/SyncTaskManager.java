package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Starts bookmark syncs for the favorites screen (through AccountBookmarkManager.startSync) and keeps
 * the shortcut listeners of the screens that are open.
 */
public class SyncTaskManager {
    private static SyncTaskManager instance;
    private final ArrayList<ShortcutChangeListener> listeners = new ArrayList<ShortcutChangeListener>();

    public static synchronized SyncTaskManager getInstance() {
        if (instance == null) {
            instance = new SyncTaskManager();
        }
        return instance;
    }

    public synchronized void addListener(ShortcutChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ShortcutChangeListener listener) {
        listeners.remove(listener);
    }

    /** showErrors: a failed sync is shown to the user. */
    public void startSync(Context context, boolean showErrors) {
        AccountBookmarkManager.startSync(context, showErrors);
    }

    /** Drops every listener once the last screen using it is gone. */
    public synchronized void release() {
        listeners.clear();
    }
}
