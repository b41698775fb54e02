package unnamed;

/**
 * A simple value callback.<br>
 */
public interface IntCallback {
    /**
     * Called when got a value.<br>
     * @param value The value.<br>
     */
    void onValue(int value);
}
