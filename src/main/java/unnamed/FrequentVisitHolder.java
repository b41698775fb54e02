/*
 * Mutable per-item state (count, row, column, grid view, dirty flag) tied to one
 * SpeedDialContainer, fixed at construction.
 */
package unnamed;

import com.qihoo.browser.frequent.FrequentVisitGridView;

class FrequentVisitHolder {

	int itemCount;
	int rowIndex;
	int columnIndex;
	FrequentVisitGridView gridView;
	final SpeedDialContainer host;
	boolean dirty;

	FrequentVisitHolder(SpeedDialContainer speedDial) {
		this.host = speedDial;
	}

}
