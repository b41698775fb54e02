package unnamed;

/**
 * Told by ScrawlView whenever its number of drawn strokes changes.
 */
public interface PathChangeListener {

    void onPathChanged(int count);
}
