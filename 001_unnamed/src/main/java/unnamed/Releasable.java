package unnamed;

/**
 * Holds resources (observers, bitmaps, listeners) to free when its screen goes away.
 */
public interface Releasable {
    void release();
}
