package unnamed;

/**
 * Holds resources (observers, bitmaps, listeners) to free when the browser exits; registered
 * with LifecycleManager, which calls release.
 */
public interface Releasable extends PlayStateListener {
    @Override
    void release();
}
