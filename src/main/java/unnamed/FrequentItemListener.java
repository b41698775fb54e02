/*
 * Callbacks a tile reports to: drag moves, press and release.
 */
package unnamed;

import android.graphics.Point;

public interface FrequentItemListener {

	void onDragMove(int dragX, int dragY, int index, Point target);

	void onItemRelease(FrequentVisitItem item);

	void onItemPress(FrequentVisitItem item);
}
