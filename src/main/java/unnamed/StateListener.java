package unnamed;

/** Told by ApStore that the share data of some networks changed. */
interface StateListener {
    void onStateChanged();
}
