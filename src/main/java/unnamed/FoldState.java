/*
 * Fold states of a view: two resting states and two in-motion states.
 */
package unnamed;

public enum FoldState
{
    FOLDED, UNFOLDED, ISFOLDING, ISUNFOLDING;

    private FoldState() {
    }
}
