package unnamed;

/**
 * Told when the screen's buttons are locked against taps (true) or free again.
 */
public interface InteractionLockListener {
    void onChanged(boolean isLock);
}
