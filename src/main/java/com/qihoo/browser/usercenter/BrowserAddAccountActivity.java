/*
 * Runs the final step of adding an account: it lays out the add-account screen, decides whether
 * the list of login ways is shown, and reacts when the base class reports a login or registration
 * result. Both result handlers store the account through addAccount and QihooAccountManager, open
 * a follow-up screen chosen from the "login_extra" bundle read in saveState, and close. Every
 * startActivity and finish made here goes through the overrides at the end, so each transition
 * uses this screen's own animations.
 */
package com.qihoo.browser.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.activity.PersonCenterActivity;

import unnamed.AppGlobals;
import unnamed.ActivityUtil;
import unnamed.AccountInfo;
import unnamed.LoginActivityBase;
import unnamed.QihooAccountManager;
import unnamed.Logger;

public class BrowserAddAccountActivity extends LoginActivityBase {
    Bundle loginExtra;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // saveState looks up layout_login_ways with findViewById, so it needs this layout to be
        // set before it runs.
        setContentView(R.layout.activity_browser_add_account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the activity goes away without a result having arrived, the request registered
        // under requestSn is unregistered here.
        if (!resultReceived) {
            ActivityUtil.unregister(BrowserAddAccountActivity.this, requestSn);
        }
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        readRequestExtras(getIntent());
        String customUsername = getIntent().getExtras().getString("init_user");
        loginExtra = getIntent().getBundleExtra("login_extra");

        LinearLayout llLoginWays = (LinearLayout) findViewById(R.id.layout_login_ways);

        // A non-empty "init_user" extra hides the login-way choices. Otherwise they show only when
        // the shared account status is non-zero, so status 0 hides them.
        if (customUsername != null && !TextUtils.isEmpty(customUsername)) {
            Logger.debug("AccountLog", "userName: " + customUsername);

            llLoginWays.setVisibility(View.GONE);
        } else {
            Logger.debug("AccountLog", "account status: " + AppGlobals.getSharedManager().getAccountStatus());

            llLoginWays.setVisibility(AppGlobals.getSharedManager().getAccountStatus() != 0 ?
                    View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleLoginResult(AccountInfo loginResult) {
        addAccount(loginResult);
        QihooAccountManager.getInstance().saveAccount(this, loginResult);
        Logger.debug("AccountLog", "handleLoginSuccess, extraInfoFromSrc: " + loginExtra);
        if (loginExtra != null) {
            // A missing "login_destination" reads as 0. Value 0 opens PersonCenterActivity and
            // passes launch_mode on. Value 1 broadcasts "action_login" carrying the whole bundle
            // without opening a screen. Value 2 opens CloudTabAndVisitActivity with type 0. Any
            // other value opens PersonCenterActivity with no extras.
            switch (loginExtra.getInt("login_destination", 0)) {
                case 0:
                    int from = loginExtra.getInt("launch_mode", 0);
                    startActivity(new Intent(BrowserAddAccountActivity.this
                            , PersonCenterActivity.class).putExtra("launch_mode", from));
                    break;
                case 1:
                    Intent intent = new Intent("action_login");
                    intent.putExtra("login_extra", loginExtra);
                    sendBroadcast(intent);
                    break;
                case 2:
                    startActivity(new Intent(BrowserAddAccountActivity.this, CloudTabAndVisitActivity.class).putExtra("type", 0));
                    break;
                default:
                    startActivity(new Intent(BrowserAddAccountActivity.this, PersonCenterActivity.class));
                    break;
            }
        } else {
            startActivity(new Intent(BrowserAddAccountActivity.this, PersonCenterActivity.class));
        }
        // finish runs on every branch, including the broadcast-only one, so the screen closes
        // after any successful login.
        finish();
    }

    @Override
    public void handleRegisterResult(AccountInfo loginResult) {
        addAccount(loginResult);
        QihooAccountManager.getInstance().saveAccount(this, loginResult);

        int from = loginExtra != null ? loginExtra.getInt("launch_mode", 0) : 0;
        // Forward to PersonCenterActivity
        startActivity(new Intent(BrowserAddAccountActivity.this
                , PersonCenterActivity.class).putExtra("launch_mode", from));
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.browser_add_account_start_activity_enter, R.anim.browser_add_account_start_activity_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.browser_add_account_finish_enter, R.anim.browser_add_account_finish_exit);
    }


}
