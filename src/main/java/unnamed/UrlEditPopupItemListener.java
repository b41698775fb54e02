package unnamed;

/**
 * Receives the clicked slot index (0 to 4, or 8) and the popup's extra object.
 */
public interface UrlEditPopupItemListener {
    void onItemClick(int index, Object item);
}
