package unnamed;

/**
 * Told when an UnfoldableView has finished opening over the scanner.
 */
public interface ScanUnfoldCallback {
    void onUnfold();
}
