package unnamed;

/** Hears which item a ClearDataDialog was closed with. */
public interface ClearDataListener {
    void onDialogResult(String itemName);
}
