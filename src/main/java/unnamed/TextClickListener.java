package unnamed;

import android.view.View;

import com.qihoo.browser.usercenter.SelectAccountActivity;

/**
 * "Use another account" on the account list: opens the add-account screen and closes the list.
 */
public class TextClickListener implements View.OnClickListener {
    private final SelectAccountActivity activity;

    public TextClickListener(SelectAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QihooAccountManager.getInstance().showAddAccount(activity, null, activity.loginExtra);
        activity.finish();
    }
}
