package unnamed;

/**
 * A manager or task that LifecycleManager tells to let go of its resources when the browser exits.
 * Implementations name the call after what they do (release, scheduleRelease, onRelease,
 * onDestroy, cancel, reset); each name hands on to the next, so the one overridden is reached.
 */
public interface PlayStateListener {

    default void release() {
        onRelease();
    }

    default void onRelease() {
        scheduleRelease();
    }

    default void scheduleRelease() {
        onDestroy();
    }

    default void onDestroy() {
        cancel();
    }

    default void cancel() {
        reset();
    }

    default void reset() {
    }
}
