/*
 * Fetches the stored accounts from the shared account manager's client and passes them to the
 * account-selection screen. It does nothing while no client exists.
 */
package unnamed;

import com.qihoo.browser.usercenter.SelectAccountActivity;
import com.qihoo360.accounts.QihooAccount;

public class AccountListRunnable implements Runnable {
    final SelectAccountActivity activity;

    public AccountListRunnable(SelectAccountActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AccountAdder accountAdder = QihooAccountManager.getInstance().getClient(activity);
        if (accountAdder != null) {
            QihooAccount[] accounts = accountAdder.getAccounts();
            SelectAccountActivity.showAccounts(this.activity, accounts);
        }
    }
}
