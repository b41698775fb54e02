/*
 * Receives the clicked item's id and the popup's selected tag.
 */
package unnamed;

public interface OnMenuItemClickListener {
    void onItemClick(int itemId, Object tag);
}
