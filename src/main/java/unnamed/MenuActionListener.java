package unnamed;

/**
 * Told which item of a popup menu was chosen, with the item's data.
 */
public interface MenuActionListener {
    void onMenuAction(int actionId, Object data);
}
