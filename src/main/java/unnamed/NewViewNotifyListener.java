/*
 * Runs when the slide-out animation of the current child ends. It reports the slot after that
 * child (index + 1) to the new-view listener and then mutes the scroll view's scroll-change
 * notifications.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class NewViewNotifyListener extends ViewPropertyAnimatorListenerAdapter {

    final private int index;
    private final SnapScrollView scrollView;

    NewViewNotifyListener(SnapScrollView scrollView, int index) {
        super();
        this.scrollView = scrollView;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(View view) {
        if (this.scrollView.newViewAddedListener != null) {

            this.scrollView.newViewAddedListener.onNewViewAdded(this.index + 1);
            this.scrollView.notifyScrollChanges = false;
        }
    }
}
