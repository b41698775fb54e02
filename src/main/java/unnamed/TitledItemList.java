/*
 * Pairs a title with a list of shortcut items; both fields are public and stored as given.
 */
package unnamed;

import java.util.ArrayList;

public class TitledItemList {
    public String title = null;
    public ArrayList<ShortcutItem> items = null;

    public TitledItemList(String title, ArrayList<ShortcutItem> items) {
        this.title = title;
        this.items = items;
    }
}
