package unnamed;

/**
 * Told by the dual-SIM module (DualMainEntry.init) when it starts and when it has finished reading
 * the phone's SIM slots.
 */
public interface DualSimStateListener {
    void onInitStart();

    void onInitEnd();
}
