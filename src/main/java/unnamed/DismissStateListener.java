package unnamed;

/**
 * Follows a swipe-to-dismiss (SwipeDismissTouchListener): 1 when the dismiss slide starts, 2 when
 * the swipe is cancelled, 3 when the slide is cancelled.
 */
public interface DismissStateListener {
    void onDismissState(int state);
}
