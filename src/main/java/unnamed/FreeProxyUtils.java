package unnamed;

/**
 * State of the free-traffic proxy shared by the proxy's request handlers; the main screen clears
 * the callback when it is destroyed.
 */
public class FreeProxyUtils {
    /** Receives the proxy's notices; null while no screen listens. */
    public static ActionListener callback = null;
}
