package unnamed;

/**
 * Told when a FoldView has finished opening.
 */
interface FoldOpenListener {

    void onFoldOpened();
}
