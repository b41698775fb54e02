/*
 * When run from the scroll view's message queue, removes a view and then chooses a remaining child
 * to focus and snap to. It notifies the dismiss, all-removed and snap listeners, then requests a
 * new layout.
 */
package unnamed;

import android.view.View;

class RemoveViewRunnable implements Runnable {

    final View view;
    final SnapScrollView scrollView;

    RemoveViewRunnable(SnapScrollView scrollView, View view) {
        this.scrollView = scrollView;
        this.view = view;
    }

    @Override
    public void run() {
        int index = this.scrollView.indexOfChild(view);
        if (index == -1) {
            return;
        }
        // The dismiss listener gets the view's old position, not the adjusted focus index.
        final int removedIndex = index;
        this.scrollView.removeView(view);

        // Example: removing index 3 of 4 children leaves 3, so focus moves to index 2, which is
        // the new last child.
        if (index == (this.scrollView.getChildCount())) {// when the last child is removed, shift index over one
            index = this.scrollView.getChildCount() - 1;
        } else if (index >= this.scrollView.getChildCount() || index < 0) {// if child happens to be out of bounds, just set index to first view
            index = 0;
        }

        if (index >= 0 && index < this.scrollView.getChildCount()) {
            this.scrollView.requestChildFocus(this.scrollView.getChildAt(index), null);
        }
        if (this.scrollView.childSwipeDismissListener != null) {
            this.scrollView.childSwipeDismissListener.onChildRemoved(removedIndex);
        }


        // With no children left, only the all-removed listener hears about it, and no snap is
        // reported.
        if (this.scrollView.getChildCount() == 0) {
            if (this.scrollView.allViewRemovedListener != null) {
                this.scrollView.allViewRemovedListener.onAllViewRemoved();
            }
        } else if (this.scrollView.snapToViewListener != null && index >= 0 && index < this.scrollView.getChildCount()) {
            this.scrollView.snapToViewListener.onSnapToView(this.scrollView.getChildAt(index), index);
        }
        this.scrollView.requestLayout();


    }
}
