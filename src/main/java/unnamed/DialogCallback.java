package unnamed;

/**
 * Told how the user left a ReaderPluginLoadingDialog: confirmed or cancelled.
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
