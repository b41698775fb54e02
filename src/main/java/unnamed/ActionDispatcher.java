/*
 * Routes menu item ids to the tab switcher: id 1 closes all tabs, and id 2 makes the tab at the
 * current index current, shows a single-select toast, turns clicks back on and reports an action
 * code to the callback. Both branches log analytics events, and other ids do nothing.
 */
package unnamed;

import com.qihoo.browser.R;

class ActionDispatcher implements MenuActionListener {
    final TabSwitcherViewWrapper owner;

    ActionDispatcher(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuAction(int itemid, Object reserve) {
        switch (itemid) {
            case 1:
                UmengEventManager.getInstance().logEvent(owner.context, "Tag_Close_ALL_Click");
                owner.closeAllTabs();
                break;
            case 2:
                UmengEventManager.getInstance().logEvent(owner.context, "Tag_Exchange_To_List_Click");
                owner.selectTabAt(owner.currentIndex);
                AppGlobals.getSharedManager().showToast(owner.context.getResources().getString(R.string.ux_ua_control_list_single_select));
                owner.setClickEnabled(true);
                // The callback is optional; without it the code is not reported, but the toast and
                // click state still apply.
                if (owner.callback != null) {
                    owner.callback.onTabAction(65536012);
                }
                UmengEventManager.getInstance().logEvent(owner.context, "Tag_Exchange_To_List_Confirm");
                break;
        }
    }
}
