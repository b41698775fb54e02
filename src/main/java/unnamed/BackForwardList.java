/*
 * Read-only view of navigation history: an entry count, entries by index, and the current
 * position.
 */
package unnamed;

public interface BackForwardList {
    int getSize();

    HistoryItem getItemAtIndex(int index);

    int getCurrentIndex();
}
