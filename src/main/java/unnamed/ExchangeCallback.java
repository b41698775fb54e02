package unnamed;

import android.view.View;

/**
 * Ends the slide of close-all: the swipe state goes to 2 (slide over), display mode 2, cached
 * thumbnails and tab views are dropped, then tab 0 opens. The clears run first so openTab starts
 * from an empty set.
 */
class ExchangeCallback implements SwipeCallback {
    final TabSwitcherViewWrapper owner;

    ExchangeCallback(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onSwiped(View targetView, Object token) {
        owner.onDismissState(2);
        owner.setDisplayMode(2);
        owner.clearThumbCache();
        owner.clearTabViews();
        owner.openTab(0, false);
    }
}
