package unnamed;

/**
 * Told when an UnfoldableView has finished folding shut.
 */
public interface FoldFinishCallback {

    void onFoldFinish();
}
