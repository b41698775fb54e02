/*
 * Click handler for a mode option. It stores the tag text of optionOne as the activity's selected
 * mode, then calls updateModeOptions with all three options so their display follows the new
 * selection.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class FirstModeOptionClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;
    final CheckedTextView optionOne;
    final CheckedTextView optionTwo;
    final CheckedTextView optionThree;

    public FirstModeOptionClickListener(FreeBindPhoneActivity activity_, CheckedTextView optionOne_, CheckedTextView optionTwo_, CheckedTextView optionThree_) {
        activity = activity_;
        optionOne = optionOne_;
        optionTwo = optionTwo_;
        optionThree = optionThree_;
    }

    @Override
    public void onClick(View v) {
        // optionOne must have a tag set, because calling toString on a null tag throws.
        FreeBindPhoneActivity.setSelectedMode(activity, optionOne.getTag().toString());
        FreeBindPhoneActivity.updateModeOptions(activity, optionOne, optionTwo, optionThree);
    }
}
