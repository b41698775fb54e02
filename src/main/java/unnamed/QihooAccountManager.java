/*
 * Process-wide account manager. It holds one account client, the logged-in flag that the adapter
 * callback updates, an optional listener and a runnable to post once login finishes.
 * initWithActivity and initClient keep a client while logged in, and otherwise close it and create
 * a new one. Login opens the account selector when logged in with stored accounts, else the
 * add-account screen; saveAccount starts sync and reloads account details. release closes the
 * client and clears the singleton, so the next getInstance builds a new manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.browser.usercenter.BrowserAddAccountActivity;
import com.qihoo.browser.usercenter.SelectAccountActivity;
import com.qihoo360.accounts.QihooAccount;

public class QihooAccountManager
    implements Releasable
{
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile QihooAccountManager instance;
    TimerCallback loginListener;
    /**
     * Written by the adapter's callbacks and by release. It decides client reuse and login
     * routing.
     */
    boolean loggedIn = false;
    /**
     * Posted once on the main handler at the next finish event, then cleared by the adapter.
     */
    Runnable pendingRunnable;
    /**
     * Passed to every client this manager creates; release sets it to null.
     */
    private TimerCallback callback = new AccountCallbackAdapter(this);
    private AccountAdder client;
    Handler handler;

    /**
     * Registers for lifecycle release and binds the handler to the main looper, so pending
     * runnables run on the UI thread.
     */
    private QihooAccountManager()
    {
        LifecycleManager.getInstance()
            .register(this);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static QihooAccountManager getInstance()
    {
        if (instance == null) {
            synchronized (QihooAccountManager.class)
            {
                if (instance == null) {
                    instance = new QihooAccountManager();
                }
                return instance;
            }
        }
        return instance;
    }

    public void initWithActivity(Activity activity, Runnable runnable)
    {
        // A logged-in client is kept and the runnable is dropped. Otherwise the runnable waits for
        // the new client's finish event.
        if ((this.client == null) || (!this.loggedIn))
        {
            this.pendingRunnable = runnable;
            releaseClient();
            this.client = new AccountAdder(activity, this.callback, activity.getMainLooper(), "your_client_from", "your_sign_key", "your_crypt_key");
        }
    }

    /**
     * Returns the current client, or null before initialization or after release. The activity
     * argument is not used.
     */
    public AccountAdder getClient(Activity activity)
    {
        return this.client;
    }

    public boolean isLoggedIn()
    {
        return this.loggedIn;
    }

    private void releaseClient()
    {
        if (this.client != null) {
            try
            {
                this.client.close();
                // The reference is cleared only when close succeeds.
                this.client = null;
            }
            catch (Exception e)
            {
                if (SystemInfo.debugMode) {
                    CrashLogger.error("QIHOO.ACCOUNTS.QihooAccountManagerExt", "exception =" + e.toString());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a QihooAccount from the sync params and asks the client to detach it. Returns false
     * when not logged in, when the params are null or when no client exists.
     */
    public boolean detachAccount(SyncParams account)
    {
        boolean detached = false;
        if ((this.loggedIn) && (account != null))
        {
            QihooAccount qihooAccount = new QihooAccount(account.getAvatarKey(), account.getQid(), account.getQNumber(), account.getToken(), false, null);
            CrashLogger.debug("w.w", "account.getUsername()=" + account.getAvatarKey() + "   account.getQID()=" + account.getQid() + "  account.getQ()=" + account.getQNumber() + "   detachAccount");
            if (this.client != null)
            {
                detached = this.client.detach(qihooAccount);
                CrashLogger.debug("w.w", "detach=" + detached);
            }
        }
        return detached;
    }

    @Override
    public void release()
    {
        releaseClient();
        this.loggedIn = false;
        this.callback = null;
        // The next getInstance creates a new manager. Clients created by this object afterwards
        // receive a null callback.
        instance = null;
    }

    public void login(Context context, Bundle extraBundle)
    {
        loginWithOptions(context, extraBundle, false);
    }

    public AccountAdder initClient(Context context)
    {
        // Same reuse rule as initWithActivity, but without storing a pending runnable.
        if ((this.client == null) || (!this.loggedIn)) {
            releaseClient();
            this.client = new AccountAdder(context, this.callback, context.getMainLooper(), "your_client_from", "your_sign_key", "your_crypt_key");
        }
        return this.client;
    }

    /**
     * forceAddAccount true forces the add-account screen even when stored accounts exist.
     */
    public void loginWithOptions(Context context, Bundle extraBundle, boolean forceAddAccount)
    {
        if (context == null) {
            throw new IllegalArgumentException("param context is null");
        }
        // When not logged in, the add-account screen always opens.
        if (this.loggedIn) {
            loginWithAccounts(context, extraBundle, forceAddAccount);
        } else {
            showAddAccount(context, null, extraBundle);
        }
    }

    private void loginWithAccounts(Context context, Bundle extraBundle, boolean forceAddAccount)
    {
        QihooAccount[] accounts = this.client.getAccounts();
        // Example: two stored accounts with forceAddAccount false open the selector. Zero accounts
        // or the force flag open add-account.
        if ((accounts != null) && (accounts.length > 0) && (!forceAddAccount)) {
            showAccountSelector(context, accounts, extraBundle);
        } else {
            showAddAccount(context, null, extraBundle);
        }
    }

    private void showAccountSelector(Context context, QihooAccount[] accounts, Bundle extraBundle)
    {
        Bundle bundle = new Bundle();
        bundle.putString("client_auth_from", "your_client_from");
        bundle.putString("client_auth_sign_key", "your_sign_key");
        bundle.putString("client_auth_crypt_key", "your_crypt_key");
        bundle.putBundle("login_extra", extraBundle);
        Intent intent = new Intent(context, SelectAccountActivity.class);
        intent.putExtras(bundle);
        // The accounts extra is left out for a null or empty array.
        if ((accounts != null) && (accounts.length > 0)) {
            intent.putExtra("qihoo360_accounts_select_key_accounts", accounts);
        }
        CrashLogger.info("acct", "startSelectAccountActivity");
        context.startActivity(intent);
    }

    public void showAddAccount(Context context, String userId, Bundle loginExtraData)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("add_type", 255);
        bundle.putString("init_user", userId);
        // Stamps each request with the current time in milliseconds.
        bundle.putLong("request_sn", System.currentTimeMillis());
        bundle.putString("client_auth_from", "your_client_from");
        bundle.putString("client_auth_sign_key", "your_sign_key");
        bundle.putString("client_auth_crypt_key", "your_crypt_key");
        bundle.putString("inner_package_name", context.getPackageName());
        bundle.putBundle("login_extra", loginExtraData);
        Intent intent = new Intent(context, BrowserAddAccountActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void loadAccount(Context context, SyncParams account)
    {
        // Loads account details through an AccountLoadTask bound to this manager.
        new AccountLoadTask(this, context, account).queryAccount(new Void[0]);
    }

    /**
     * A null nickname falls back to the account name. This starts the bookmark task, logs in with
     * SyncConfig, then reloads the account.
     */
    public void saveAccount(Context context, AccountInfo accountInfo)
    {
        String user = accountInfo.account;
        String nickname;
        if (accountInfo.nickname == null)
        {
            nickname = user;
        }
        else
        {
            nickname = accountInfo.nickname;
        }
        SyncParams account = new SyncParams(user, nickname, accountInfo.q, accountInfo.token, accountInfo.qid);
        BookmarkTaskRunner taskRunner = new BookmarkTaskRunner(1, account, true, true);
        // The bookmark task reports to a LoginErrorHandler bound to this manager and context.
        taskRunner.setListener(new LoginErrorHandler(this, context));
        taskRunner.execute();
        SyncConfig.getInstance().login(context, account);
        loadAccount(context, account);
    }

}
