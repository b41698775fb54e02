package unnamed;

/**
 * Tells the screen or menu registered last that the view/orientation setting changed, so it lays
 * itself out again (the OrientationListener counterpart of OrientationManager).
 */
public class SettingsRefresher {
    private static SettingsRefresher instance;
    private OrientationListener listener;

    public static synchronized SettingsRefresher getInstance() {
        if (instance == null) {
            instance = new SettingsRefresher();
        }
        return instance;
    }

    public void register(OrientationListener listener) {
        this.listener = listener;
    }

    public void addListener(OrientationListener listener) {
        register(listener);
    }

    public void refresh() {
        if (listener != null) {
            listener.onOrientationChange();
        }
    }
}
