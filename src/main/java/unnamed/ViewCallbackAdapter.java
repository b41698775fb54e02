/*
 * When a swipe dismiss completes, removes the swiped view from the owner's tab switcher.
 */
package unnamed;

import android.view.View;

class ViewCallbackAdapter implements SwipeCallback {
    final TabSwitcherViewWrapper owner;

    ViewCallbackAdapter(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onSwiped(View targetView, Object token) {
        owner.removeTabView(targetView);
    }
}
