/*
 * Closes one tab on click by sliding its page item out, with a callback that removes the view at
 * the end; the analytics event is logged at once, before the slide finishes.
 */
package unnamed;

import android.view.View;

class CloseOneClickListener implements View.OnClickListener {
    final TabSwitcherViewWrapper owner;
    final PageItem pageItem;

    CloseOneClickListener(TabSwitcherViewWrapper owner, PageItem pageItem) {
        this.owner = owner;
        this.pageItem = pageItem;
    }

    @Override
    public void onClick(View v) {
        SwipeDismissTouchListener.slideInTopWithCallback(pageItem, new CloseOneCallback(this), owner);
        UmengEventManager.getInstance().logEvent(owner.context, "Tag_Close_One_Click");
    }
}
