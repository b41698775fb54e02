package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the screens that own tabs (TabActionListener), registered when they start and removed
 * when they are destroyed.
 */
public class TabActionDispatcher {
    private static final TabActionDispatcher INSTANCE = new TabActionDispatcher();

    private final CopyOnWriteArrayList<TabActionListener> listeners = new CopyOnWriteArrayList<TabActionListener>();
    private Context context;

    public static TabActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(TabActionListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(TabActionListener listener) {
        listeners.remove(listener);
    }
}
