package unnamed;

import android.view.View;

/**
 * Switches to display mode 2, drops cached thumbnails and tab views, then opens tab 0. The clears
 * run first so openTab starts from an empty set.
 */
class ExchangeCallback implements SwipeCallback {
    final TabSwitcherViewWrapper owner;

    ExchangeCallback(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onSwiped(View targetView, Object token) {
        owner.setDisplayMode(2);
        owner.clearThumbCache();
        owner.clearTabViews();
        owner.openTab(0, false);
    }
}
