package unnamed;

/**
 * Told how the user left a LoadingDialog3: confirmed or cancelled.
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
