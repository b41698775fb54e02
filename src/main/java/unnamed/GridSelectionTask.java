/*
 * Reports a long press on a DirectDrawGridView to its listener. This happens only when an item is
 * pressed and the view accepts its rect. The task then clears the pressed index and rect and
 * redraws the view.
 */
package unnamed;

import android.graphics.RectF;

import com.qihoo.browser.view.DirectDrawGridView;

public class GridSelectionTask implements Runnable {

	final DirectDrawGridView view;

	public GridSelectionTask(DirectDrawGridView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		if (view.onItemLongClickListener != null
				&& DirectDrawGridView.getPressedIndex(view) != -1) {

			if (DirectDrawGridView.hasValidArea(view, DirectDrawGridView.getPressedRect(view))) {
				view.onItemLongClickListener.onItemPositioned(
						DirectDrawGridView.getPressedIndex(view),
						DirectDrawGridView.getPressedRect(view), view);
			}

			// The pressed state is cleared whether or not the area check passed.
			DirectDrawGridView.setPressedIndex(view, -1);
			DirectDrawGridView.setPressedRect(view, new RectF());

			view.invalidate();
		}
	}
}
