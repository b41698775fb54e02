/*
 * Maps the index of a chosen billing popup item to one of three billing handlers on the
 * free-center activity, reached through the owning click listener; any other index is ignored.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

class BillingPopupItemListener implements PopupItemClickListener {
    final BillingPopupClickListener owner;

    BillingPopupItemListener(BillingPopupClickListener listener) {
        owner = listener;
    }

    @Override
    public void onItemClick(int index, Object item) {
        switch (index) {
            case 68091907:
                FreeCenterActivity.onBillingOptionOne(owner.activity);
                break;
            case 68091908:
                FreeCenterActivity.onBillingOptionTwo(owner.activity);
                break;
            case 68091909:
                FreeCenterActivity.onBillingOptionThree(owner.activity);
                break;
            default:
                break;
        }
    }
}
