package unnamed;

import java.util.ArrayList;

/**
 * Reuses WifiManagerService's timeout callbacks: obtain hands out a recycled one, or a new one
 * from the factory when none is free; recycle gives one back.
 */
class CallbackPool<T> {
    final WifiManagerService owner;
    private final CallbackFactory factory;
    private final ArrayList<T> free = new ArrayList<T>();

    CallbackPool(WifiManagerService owner, CallbackFactory factory) {
        this.owner = owner;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    synchronized T obtain() {
        if (!free.isEmpty()) {
            return free.remove(free.size() - 1);
        }
        return (T) factory.createCallback();
    }

    synchronized void recycle(T callback) {
        if (!free.contains(callback)) {
            free.add(callback);
        }
    }
}
