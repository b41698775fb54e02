package unnamed;

/**
 * Receives the clicked item's actionId and the menu's extra object, passed unchanged.
 */
public interface PcMenuItemClickListener {
    public void onItemClick(int id, Object extra);
}
