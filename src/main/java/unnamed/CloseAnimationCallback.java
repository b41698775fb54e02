/*
 * Reacts when a swiped tab view is removed: it hides the upglide guide, refreshes the scroll
 * indicator, closes the tab at that position, drops its cached thumbnail and logs an analytics
 * event.
 */
package unnamed;

import android.view.View;

class CloseAnimationCallback implements ChildSwipeDismissListener {
    final TabSwitcherViewWrapper owner;

    CloseAnimationCallback(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onChildRemoved(int position) {
        // The guide shows once: the first removal in portrait turns the setting off, so later
        // removals skip this block.
        if ((owner.portrait) && (BrowserSettings.getInstance().isUpglideEnabled())) {
            if (owner.guideImage != null) {
                owner.guideImage.clearAnimation();
            }
            if (owner.guideView != null) {
                owner.guideView.setVisibility(View.GONE);
            }
            BrowserSettings.getInstance().setUpglideEnabled(false);
        }

        owner.updateScrollIndicator();
        // Out-of-range positions, such as -1 or one equal to the tab count, skip the close and the
        // eviction but still log.
        if ((position >= 0) && (position < owner.tabController.getTabCount())) {
            WebViewTab item = owner.tabController.getTabAt(position);
            // The key is read before the tab is closed, while the item is still in the controller.
            Integer key = item.getHashId();
            owner.notifyTabClosed(position);
            if ((key != null) && (owner.thumbCache.get(key) != null)) {
                owner.thumbCache.remove(key);
            }
        }

        UmengEventManager.getInstance().logEvent(owner.context, "Tag_Upglide_Close");
    }
}
