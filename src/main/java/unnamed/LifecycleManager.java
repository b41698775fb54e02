package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the managers that must free their resources when the browser exits and tells them, once,
 * in releaseAll.
 */
public class LifecycleManager {

    private static LifecycleManager instance;

    private final CopyOnWriteArrayList<PlayStateListener> listeners = new CopyOnWriteArrayList<PlayStateListener>();

    public static synchronized LifecycleManager getInstance() {
        if (instance == null) {
            instance = new LifecycleManager();
        }
        return instance;
    }

    public void register(PlayStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void addListener(PlayStateListener listener) {
        register(listener);
    }

    public void registerListener(PlayStateListener listener) {
        register(listener);
    }

    /** Releases every registered listener and forgets them. */
    public void releaseAll() {
        for (PlayStateListener listener : listeners) {
            listener.release();
        }
        listeners.clear();
    }
}
