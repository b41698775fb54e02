/*
 * Confirms the switch to list mode from the popup menu by dismissing the menu first, then running
 * the same steps as menu item 2 in the menu dispatcher.
 */
package unnamed;

import android.view.View;
import com.qihoo.browser.R;

class ExchangeConfirmListener implements View.OnClickListener {
    final TabSwitcherViewWrapper owner;

    ExchangeConfirmListener(TabSwitcherViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.popupMenu.dismiss();
        UmengEventManager.getInstance().logEvent(owner.context, "Tag_Exchange_To_List_Click");
        owner.selectTabAt(owner.currentIndex);
        AppGlobals.getSharedManager().showToast(owner.context.getResources().getString(R.string.ux_ua_control_list_single_select));
        owner.setClickEnabled(true);
        // A null callback only skips the action code; the toast and the click state are applied
        // either way.
        if (owner.callback != null) {
            owner.callback.onTabAction(65536012);
        }
        UmengEventManager.getInstance().logEvent(owner.context, "Tag_Exchange_To_List_Confirm");
    }
}
