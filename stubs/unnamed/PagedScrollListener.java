/*
 * Stand-in for the 360 account SDK's paged-scroll listener (outside code).
 * Told by a paged view when it scrolls from one page to another.
 */
package unnamed;

public interface PagedScrollListener {
    void onScrollChanged(int oldX, int oldY, int newX);

    void onScrollBegin(int oldId, int newId, boolean isUserSelect);

    void onScrollEnd(int oldId, int newId, boolean isUserSelect);

    void onScrollIdle(int id, boolean isUserSelect);
}
