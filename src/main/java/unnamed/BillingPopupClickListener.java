/*
 * On click, builds a billing popup for the free-center activity, places it just under the
 * activity's billing anchor view, and sends item choices to a BillingPopupItemListener that
 * reaches the activity through this listener.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;

public class BillingPopupClickListener implements View.OnClickListener {
    final FreeCenterActivity activity;

    public BillingPopupClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BillingPopup billingPop = new BillingPopup(activity);
        // getLocationInWindow fills x then y; only the y value is used, to place the popup
        // vertically.
        int[] location = new int[2];
        FreeCenterActivity.getBillingAnchorView(activity).getLocationInWindow(location);
        // Show the popup right below the anchor view
        billingPop.showAt(activity, location[1] + FreeCenterActivity.getBillingAnchorView(activity).getHeight(), 0);
        billingPop.setItemListener(new BillingPopupItemListener(this));
    }
}
