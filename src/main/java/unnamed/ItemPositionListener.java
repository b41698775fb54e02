/*
 * Receives an item's position, bounds and view, e.g. from GridSelectionTask.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

public interface ItemPositionListener {
	void onItemPositioned(int position, RectF location, View view);
}
