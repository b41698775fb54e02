/*
 * Click handler for the close-all entry in popupMenu, using the same log event and closeAllTabs
 * call as menu item 1 in ActionDispatcher.
 */
package unnamed;

import android.view.View;

/**
 * Dismisses popupMenu first, then logs and closes every tab.
 */
class CloseAllClickListener implements View.OnClickListener {
    final TabSwitcherViewWrapper owner;

    CloseAllClickListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // owner.popupMenu must be non-null when this runs.
        owner.popupMenu.dismiss();
        UmengEventManager.getInstance().logEvent(owner.context, "Tag_Close_ALL_Click");
        owner.closeAllTabs();
    }
}
