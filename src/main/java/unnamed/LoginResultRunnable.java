/*
 * Completes a login chosen on the account-selection screen. It attaches the account and saves it
 * through the account manager. If attaching succeeded, it opens a destination picked from the
 * activity's login extras and then closes that activity.
 */
package unnamed;

import android.content.Intent;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.activity.PersonCenterActivity;
import com.qihoo.browser.usercenter.SelectAccountActivity;
import com.qihoo360.accounts.QihooAccount;

public class LoginResultRunnable implements Runnable {
    final SelectAccountActivity activity;
    final QihooAccount account;

    public LoginResultRunnable(SelectAccountActivity activity, QihooAccount qihooAccount) {
        this.activity = activity;
        this.account = qihooAccount;
    }

    public void run() {
        // The account is saved whenever it is non-null, even if attaching failed. Only the
        // navigation below depends on the attach result.
        boolean attached=AccountAttacher.attach(activity.getApplicationContext(), "your_client_from", "your_sign_key", "your_crypt_key", this.account);
        if (this.account != null) {
            AccountInfo info = new AccountInfo();
            info.account = this.account.account;
            info.q = this.account.q;
            info.token = this.account.token;
            info.qid = this.account.qid;
            QihooAccountManager.getInstance().saveAccount(this.activity, info);
        }
        if (attached) {

            if (this.activity.loginExtra != null) {
                // login_destination 0 opens the person center with the given launch_mode. 1
                // broadcasts action_login carrying the extras, 2 opens the cloud tab screen with
                // type 0, and any other value opens the person center without extras.
                switch (this.activity.loginExtra.getInt("login_destination", 0)) {
                    case 0:
                        int mode = this.activity.loginExtra.getInt("launch_mode", 0);
                        this.activity.startActivity(new Intent(activity, PersonCenterActivity.class).putExtra("launch_mode", mode));
                        break;
                    case 1:
                        Intent intent = new Intent("action_login");
                        intent.putExtra("login_extra", this.activity.loginExtra);
                        this.activity.sendBroadcast(intent);
                        break;
                    case 2:
                        this.activity.loginExtra.getInt("launch_mode", 2);
                        this.activity.startActivity(new Intent(activity, CloudTabAndVisitActivity.class).putExtra("type", 0));
                        break;
                    default:
                        this.activity.startActivity(new Intent(activity, PersonCenterActivity.class));
                        break;
                }
            } else {
                this.activity.startActivity(new Intent(activity,PersonCenterActivity.class));
            }
            // The selection screen is closed only after a successful attach.
            this.activity.finish();
        }
    }
}
