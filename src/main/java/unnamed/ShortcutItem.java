package unnamed;

/**
 * A shortcut cell on the speed-dial pages: its id (-1 for none), category and place (row,
 * column, page).
 */
public class ShortcutItem {
    public int id = -1;
    public int category;
    public int row;
    public int column;
    public int page;
}
