/*
 * On a tap, asks the activity to query the operator by the mobile item's tag, then to update the
 * three operator check items.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class OperatorSelectListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;
    final CheckedTextView mobileItem;
    final CheckedTextView unicomItem;
    final CheckedTextView telecomItem;

    public OperatorSelectListener(FreeBindPhoneActivity activity, CheckedTextView mobileItem, CheckedTextView unicomItem, CheckedTextView telecomItem) {
        this.activity = activity;
        this.mobileItem = mobileItem;
        this.unicomItem = unicomItem;
        this.telecomItem = telecomItem;
    }

    @Override
    public void onClick(View v) {
        // The tag is always read from the mobile item, whichever view was tapped, and the query
        // runs before the check update.
        FreeBindPhoneActivity.accessQueryOperatorByNumber(this.activity, this.mobileItem.getTag().toString());
        FreeBindPhoneActivity.accessCheckOperator(this.activity, this.mobileItem, this.unicomItem, this.telecomItem);
    }
}
