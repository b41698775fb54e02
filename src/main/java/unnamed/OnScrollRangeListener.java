/*
 * Callback interface that receives a scroll range given as left, right, top and bottom values.
 */
package unnamed;

public interface OnScrollRangeListener {
    public void onScrollRange(int left, int right, int top, int bottom);
}
