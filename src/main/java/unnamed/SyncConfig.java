/*
 * Process-wide singleton that holds the signed-in account and tells registered listeners when the
 * session changes. On first use, init restores an account from AccountPrefs when the stored id
 * type is 1. It also builds a handler on the main looper. login stores the given params, sets the
 * type to 1, notifies listeners at once and posts the account's cookies. logout does the reverse:
 * it saves the account and clears the cookies, then queues a message whose handler calls
 * notifyLogout, and finally posts empty cookies. Most getters return null when nobody is signed
 * in.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class SyncConfig {
    /**
     * Null while signed out. The getters cast it to SyncParams, so they expect only that
     * implementation to be stored here.
     */
    private SyncAccount account;
    private AccountHandler handler;
    private ArrayList<AccountListener> listeners = new ArrayList<>();
    /**
     * 0 means signed out and 1 means signed in through login. It is mirrored into AccountPrefs by
     * setLoginType so that init can restore it.
     */
    private int loginType = 0;
    /**
     * Makes init run only once. Later calls return at once, even with another context.
     */
    private boolean initialized = false;

    private SyncConfig(){}
    private static SyncConfig instance;
    /**
     * The lock makes creation and the first init happen only once, even when several threads race.
     * init always gets the application context, not a caller's one.
     */
    public synchronized static final SyncConfig getInstance() {
        if (instance == null) {
            instance = new SyncConfig();
            instance.init(AppGlobals.appContext);
        }
        return instance;
    }

    public void init( Context context )
    {
        if (this.initialized)
        {
            return;
        }
        else
        {
            AccountPrefs bookmarkCache = AccountPrefs.getInstance();
            // Set before any prefs are read, so a second call returns early.
            this.initialized = true;
            this.loginType = bookmarkCache.getIdType();
            // Only a stored type of 1 rebuilds an account. Any other value leaves account null, so
            // every getter returns null.
            if (this.loginType == 1)
            {
                SyncParams params = new SyncParams();
                // The latest user name is stored under a fixed key and then keys every other field
                // read below.
                String emailName = bookmarkCache.getLatestUserName("_ACCOUNT360");
                params.setLoginEmail(emailName);
                params.setHeadPic(bookmarkCache.getLatestUserAvatarUrl(emailName));
                params.setUsername(bookmarkCache.getLatestUserNickName(emailName));
                params.setQNumber(bookmarkCache.getLatestUserQString(emailName));
                params.setToken(bookmarkCache.getLatestUserTString(emailName));
                params.setQid(bookmarkCache.getLatestUserQID(emailName));
                params.setSessionKey(bookmarkCache.getMid(emailName));
                params.setServerToken(bookmarkCache.getUserCid(emailName));
                // The restored account counts as signed in without asking the server.
                params.setLoggedIn(true);
                this.account = params;
            }
            // Built on the main looper, so notifyLogout, which logout triggers, runs on the main
            // thread.
            this.handler = new AccountHandler(this, context.getMainLooper());
        }

    }

    public SyncAccount getAccount() {
        return this.account;
    }

    public void addListener( AccountListener accountListener )
    {
        // Uses equals, so a listener added twice is called only once.
        if (!this.listeners.contains(accountListener))
        {
            this.listeners.add(accountListener);
        }
    }

    public void removeListener( AccountListener accountListener )
    {
        if (this.listeners.contains(accountListener))
        {
            this.listeners.remove(accountListener);
        }
    }

    /**
     * If no account is held, only the login type is reset and no listener is told.
     */
    public final void logout(Context context) {
        CustomPrefs.getInstance().setLastFavFolder(-1);
        if (this.account == null) {
            setLoginType(0);
            return;
        }
        SyncParams syncParams = (SyncParams) this.account;
        // Read while account is still set, since the key depends on the current username and login
        // email.
        String accountName = syncParams.getAvatarKey();
        setLoginType(0);
        // saveAccount posts the live Q and T values first. clearCookies then overwrites them with
        // empty ones, so this order leaves the cookies cleared.
        saveAccount(context, syncParams);
        AccountBookmarkManager.release(accountName);
        clearCookies(context);
        YunpanLogin.logout(context);
        // Queued, not called directly. When logout runs on the main thread, the listeners run
        // after this method returns and so already see account as null.
        this.handler.sendEmptyMessage(0);
        QihooAccountManager.getInstance().detachAccount(syncParams);
        this.account = null;
        CookieMap requestParams = new CookieMap();
        requestParams.put("Q", "");
        requestParams.put("T", "");
        requestParams.put("QID", "");
        requestParams.put("versionname", "");
        sendCookies(context, "h5.portal.example", requestParams);
    }

    protected void notifyLogout()
    {
        if (this.listeners.size() > 0)
        {
            // A listener must not add or remove listeners inside its callback, because the
            // for-each iterator would throw.
            for (AccountListener listener : this.listeners) {
                listener.onLogout(0);
            }
        }
    }

    public void notifyLogin(int type)
    {
        if (this.listeners.size() > 0)
        {
            for (AccountListener listener : this.listeners) {
                // Every listener receives 0, whatever type is passed in.
                listener.onLogin(0);
            }
        }

    }

    public void notifyRefresh()
    {
        if (this.listeners != null && this.listeners.size() > 0)
        {
            for (AccountListener listener : this.listeners) {
                listener.onRefresh();
            }
        }

    }

    public void login(Context context, SyncParams syncParams) {
        // Set before notifyLogin, so listeners that call the getters during onLogin see the new
        // account. Unlike logout, the notification runs right away on the caller's thread.
        this.account = syncParams;
        setLoginType(1);
        syncParams.setLoggedIn(true);
        notifyLogin(0);
        AccountBookmarkManager.clearUser(syncParams);
        CookieMap requestParams = new CookieMap();
        requestParams.put("Q", syncParams.getQNumber());
        requestParams.put("T", syncParams.getToken());
        requestParams.put("QID", syncParams.getQid());
        requestParams.put("versionname", SystemInfo.versionName);
        sendCookies(context, "h5.portal.example", requestParams);
    }

    public void sendCookies(Context context, String url, CookieMap params)
    {
        // Nothing is posted when the map is null or empty, or when the host is empty.
        if (params != null && params.size() > 0 && !TextUtils.isEmpty(url))
        {
            Encoder.postCookies(context, url, params.getPairs());
        }

    }

    public String getAccountName() {
        return this.account == null ? null : this.account.getAvatarKey();
    }

    public String getUsername() {
        return this.account == null ? null : ((SyncParams) this.account).getUsername();
    }

    public String getCookieString() {
        // Builds "Q=", the Q value, a newline, "T=" and the token. It is null when signed out.
        return this.account == null ? null : BrowserUtils.joinStrings("Q=", getQNumber(), "\n", "T=", getToken());
    }

    public String getQNumber() {
        return this.account == null ? null : ((SyncParams) this.account).getQNumber();
    }

    public String getToken() {
        return this.account == null ? null : ((SyncParams) this.account).getToken();
    }

    public String getQid() {
        return this.account == null ? null : ((SyncParams) this.account).getQid();
    }

    public String getHeadPic() {
        return this.account == null ? null : ((SyncParams) this.account).getHeadPic();
    }

    public void updateHeadPic(String headPicUrl)
    {
        // The prefs are written keyed by getAccountName() before the null check, so this write
        // does not depend on an account being held.
        AccountPrefs.getInstance().setLatestUserAvatarUrl(this.getAccountName(), headPicUrl);
        if (this.account != null)
        {
            ((SyncParams)this.account).setHeadPic(headPicUrl);
        }

    }

    public int getLoginType() {
        // Reports 0 whenever the account name is empty, even if the stored type is 1.
        return TextUtils.isEmpty(getAccountName()) ? 0 : loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        // Persisted at once so that the next process start's init sees the same type.
        AccountPrefs.getInstance().setIdType(this.loginType);
    }

    /**
     * Writes the fields under the same keys that init reads back, then posts the Q and T cookies
     * to the portal host.
     */
    public static void saveAccount(Context context, SyncParams syncParams) {
        String accountName = syncParams.getAvatarKey();
        AccountPrefs bookmarkCache = AccountPrefs.getInstance();
        bookmarkCache.setLatestUserName("_ACCOUNT360", accountName);
        bookmarkCache.setLatestUserAvatarUrl(accountName, syncParams.getHeadPic());
        bookmarkCache.setUserCid(accountName, syncParams.getServerToken());
        bookmarkCache.setLatestUserNickName(accountName, syncParams.getUsername());
        bookmarkCache.setLatestUserQString(accountName, syncParams.getQNumber());
        bookmarkCache.setLatestUserTString(accountName, syncParams.getToken());
        bookmarkCache.setLatestUserQID(accountName, syncParams.getQid());
        syncCookies(context, syncParams);
    }

    private static void syncCookies(Context context, SyncParams syncParams) {
        CookieMap params = new CookieMap();
        params.put("Q", syncParams.getQNumber());
        params.put("T", syncParams.getToken());
        Encoder.postCookies(context, "portal.example", params.getPairs());
    }

    private void clearCookies(Context context) {
        CookieMap params = new CookieMap();
        params.put("Q", "");
        params.put("T", "");
        // Empty values replace the cookies that syncCookies posted.
        Encoder.postCookies(context, "portal.example", params.getPairs());
    }

    public void resetLoginState()
    {
        BrowserSettings.getInstance().setAccountState(-1);
    }

    // Other names the callers give the calls above.

    /** The signed-in account's qid, "" when nobody is signed in. */
    public String getAccountId() {
        // Gives "" rather than null when signed out.
        String qid = getQid();
        return qid == null ? "" : qid;
    }

    public String getUserId() {
        return getAccountId();
    }

    /** The Q and T cookie pair of the signed-in account. */
    public String getQt() {
        return getCookieString();
    }

    public int getLoginStatus() {
        return getLoginType();
    }

    public int getLoginState() {
        return getLoginType();
    }

    public int getAccountType() {
        return getLoginType();
    }

    public UserAccount getCurrentUser() {
        // Null both when signed out and when the held account does not implement UserAccount.
        return this.account instanceof UserAccount ? (UserAccount) this.account : null;
    }

    public void addSyncCallback(AccountListener listener) {
        addListener(listener);
    }

    public void removeSyncCallback(AccountListener listener) {
        removeListener(listener);
    }

    /** Drops the session whose token the server refused. */
    public void clearSession() {
        // Uses the application context because callers of this alias pass none.
        logout(AppGlobals.appContext);
    }

    public UserAccount getCurrentAccount() {
        return getCurrentUser();
    }

    public String getUserName() {
        return getUsername();
    }
}
