/*
 * Switches the dialog to SIM one. When the activity's slot index is not 0, it sets the index to 0,
 * changes both switch backgrounds, and refreshes the operator items from the saved SIM-one
 * operator. If no operator is saved for SIM one yet, the checked operator is saved instead. A tap
 * while already on slot 0 does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class SimOneSwitchListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;
    final View simOneButton;
    final View simTwoButton;
    final CheckedTextView mobileItem;
    final CheckedTextView unicomItem;
    final CheckedTextView telecomItem;

    public SimOneSwitchListener(FreeBindPhoneActivity activity, View simOneButton, View simTwoButton, CheckedTextView mobileItem, CheckedTextView unicomItem, CheckedTextView telecomItem) {
        this.activity = activity;
        this.simOneButton = simOneButton;
        this.simTwoButton = simTwoButton;
        this.mobileItem = mobileItem;
        this.unicomItem = unicomItem;
        this.telecomItem = telecomItem;
    }

    @Override
    public void onClick(View v) {
        // Index 0 means SIM one and 1 means SIM two, the same values SimOperatorSaveRunnable uses
        // to choose which slot to save.
        if (FreeBindPhoneActivity.getOnRequestingUpdate(this.activity) != 0) {
            FreeBindPhoneActivity.setOnRequestingUpdate(this.activity, 0);
            this.simOneButton.setBackgroundResource(R.drawable.sim_switch_enable);
            this.simTwoButton.setBackgroundResource(R.drawable.sim_switch_disable);
            if (TextUtils.isEmpty(BrowserSettings.getInstance().getSimOneOperator())) {
                FreeBindPhoneActivity.accessSaveCheckedOperator(this.activity, this.mobileItem, this.unicomItem, this.telecomItem);
            } else {
                // The saved SIM-one operator string is passed as the tag to match against the
                // three operator items.
                String mobileTag = BrowserSettings.getInstance().getSimOneOperator();
                FreeBindPhoneActivity.accessSelectOperatorTag(this.activity, this.mobileItem, this.unicomItem, this.telecomItem, mobileTag);
            }
        }
    }
}
