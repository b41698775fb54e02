/*
 * Holds one orientation listener in a lazily created singleton and forwards
 * notifyOrientationChange to it when one is set. The constructor registers the instance with
 * LifecycleManager, whose release call drops both the listener and the singleton.
 */
package unnamed;

public class OrientationManager implements Releasable {
    private static OrientationManager instance;
    private ContextMenuListener listener;

    private OrientationManager() {
        LifecycleManager.getInstance().register(this);
    }

    public static OrientationManager getInstance() {
        if (instance == null) {
            instance = new OrientationManager();
        }
        return instance;
    }

    public void setListener(ContextMenuListener listener) {
        this.listener = listener;
    }

    public void notifyOrientationChange() {
        if (listener != null) {
            listener.onOrientationChange();
        }
    }

    @Override
    public void release() {
        this.listener = null;
        // The next getInstance builds a new instance, which registers again.
        OrientationManager.instance = null;
    }
}
