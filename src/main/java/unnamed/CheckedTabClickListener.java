/*
 * Handles a click for a group of three checked text views on the phone-binding activity. It looks
 * up the operator for the number stored in the first view's tag, then has the activity update the
 * check state of all three views.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

/**
 * 被选择标签页点击监听器
 */
public class CheckedTabClickListener implements View.OnClickListener {
    final FreeBindPhoneActivity activity;
    final CheckedTextView thirdTab;
    final CheckedTextView secondTab;
    final CheckedTextView firstTab;

    public CheckedTabClickListener(FreeBindPhoneActivity freeBindPhoneActivity, CheckedTextView checkedTextView,
            CheckedTextView checkedTextView2, CheckedTextView checkedTextView3) {
        this.activity = freeBindPhoneActivity;
        this.firstTab = checkedTextView;
        this.secondTab = checkedTextView2;
        this.thirdTab = checkedTextView3;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored: the lookup always uses the first view's tag, which must be
        // non-null because toString() is called on it.
        FreeBindPhoneActivity.accessQueryOperatorByNumber(this.activity, this.firstTab.getTag().toString());
        FreeBindPhoneActivity.accessCheckOperator(this.activity, this.firstTab, this.secondTab, this.thirdTab);
    }
}
