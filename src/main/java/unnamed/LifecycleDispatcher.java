package unnamed;

/**
 * Holds the one part (a plug-in page, a player) that follows the main screen's stop, resume and
 * destroy.
 */
public class LifecycleDispatcher {
    private static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

    /** What the held part hears. */
    public interface Listener {
        void onResume();

        void onStop();

        void onDestroy();
    }

    private Listener listener;

    public static LifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    public Listener getListener() {
        return listener;
    }
}
