/*
 * Callbacks that notifyBorder fires when the scroll view nears its bottom or sits at the top.
 */
package unnamed;

public interface OnBorderListener {
    void onReachBottom();
    void onReachTop();
}
