/*
 * When the slide-out ends, removes the swiped view through the click listener's owner.
 */
package unnamed;

import android.view.View;

class CloseOneCallback implements SwipeCallback {
    final CloseOneClickListener listener;

    CloseOneCallback(CloseOneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(View targetView, Object token) {
        listener.owner.removeTabView(targetView);
    }
}
