package unnamed;

/**
 * A screen that follows the browser's network state (BrowserActivity and the free-traffic
 * screens register as one).
 */
public interface BrowserCallback extends NetworkChangeListener {
}
