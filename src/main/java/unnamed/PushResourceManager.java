package unnamed;

/**
 * What the push service leaves behind in the process: the last push message shown. Released when
 * the service stops.
 */
public class PushResourceManager {
    private static final PushResourceManager instance = new PushResourceManager();

    public static PushResourceManager getInstance() {
        return instance;
    }

    public void release() {
        PushMessageManager.currentMessage = null;
    }
}
