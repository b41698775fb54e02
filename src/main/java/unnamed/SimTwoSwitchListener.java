/*
 * Switches the dialog to SIM two. When the activity's slot index is not 1, it sets the index to 1,
 * changes both switch backgrounds, and refreshes the operator items from the saved SIM-two
 * operator. If no operator is saved for SIM two yet, the checked operator is saved instead. A tap
 * while already on slot 1 does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class SimTwoSwitchListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;
    final View simTwoButton;
    final View simOneButton;
    final CheckedTextView mobileItem;
    final CheckedTextView unicomItem;
    final CheckedTextView telecomItem;

    public SimTwoSwitchListener(FreeBindPhoneActivity activity, View simTwoButton, View simOneButton, CheckedTextView mobileItem, CheckedTextView unicomItem, CheckedTextView telecomItem) {
        this.activity = activity;
        this.simTwoButton = simTwoButton;
        this.simOneButton = simOneButton;
        this.mobileItem = mobileItem;
        this.unicomItem = unicomItem;
        this.telecomItem = telecomItem;
    }

    @Override
    public void onClick(View v) {
        // Index 1 means SIM two and 0 means SIM one, the same values SimOperatorSaveRunnable uses
        // to choose which slot to save.
        if (FreeBindPhoneActivity.getOnRequestingUpdate(this.activity) != 1) {
            FreeBindPhoneActivity.setOnRequestingUpdate(this.activity, 1);
            this.simTwoButton.setBackgroundResource(R.drawable.sim_switch_disable);
            this.simOneButton.setBackgroundResource(R.drawable.sim_switch_enable);
            if (TextUtils.isEmpty(BrowserSettings.getInstance().getSimTwoOperator())) {
                FreeBindPhoneActivity.accessSaveCheckedOperator(this.activity, this.mobileItem, this.unicomItem, this.telecomItem);
            } else {
                // The saved SIM-two operator string is passed as the tag to match against the
                // three operator items.
                String mobileTag = BrowserSettings.getInstance().getSimTwoOperator();
                FreeBindPhoneActivity.accessSelectOperatorTag(this.activity, this.mobileItem, this.unicomItem, this.telecomItem, mobileTag);
            }
        }
    }
}
