/*
 * Callbacks for one tile drag: its start, each move with its target point, the drop, and the end.
 */
package unnamed;

import android.graphics.Point;

public interface FrequentDragCallback {

	void onDragStart();

	void onDragMoveAt(int dragX, int dragY, int index, Point target);
	
	void onItemDrop(int target, FrequentVisitItem item, UrlInfo data);

	boolean onDragEnd(boolean dropSuccess);

}
