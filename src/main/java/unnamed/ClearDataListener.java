package unnamed;

/** Hears which item a clear-data dialog was closed with. */
public interface ClearDataListener {
    void onDialogResult(String itemName);
}
