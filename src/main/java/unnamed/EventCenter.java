package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide event hub: the main screen adds its listener (ActivityEventListener) when it starts
 * and releases the hub when it is destroyed.
 */
public class EventCenter {
    private static EventCenter instance;

    private final CopyOnWriteArrayList<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
    private final CopyOnWriteArrayList<CityChangeListener> views = new CopyOnWriteArrayList<CityChangeListener>();

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public void addListener(ActionListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void register(CityChangeListener view) { views.addIfAbsent(view); }

    public void unregister(CityChangeListener view) { views.remove(view); }

    public void release() {
        listeners.clear();
        views.clear();
        synchronized (EventCenter.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
