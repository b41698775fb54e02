/*
 * Keeps per-account settings in one private SharedPreferences file: an id type, several "latest
 * user" strings, a cid, a mid and three sync timestamps. Apart from the id type, every key is a
 * fixed prefix with the username argument appended, so each account gets its own entries in the
 * same file. Getters fall back to "" or 0 when nothing is stored. Setters open an editor, put one
 * value, and hand the editor to CustomPrefs.commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AccountPrefs {

    /**
     * Created eagerly when the class loads, so AppGlobals.appContext must already be set before
     * getInstance is first called.
     */
    private static final AccountPrefs INSTANCE = new AccountPrefs();
    /**
     * Every read goes through this one SharedPreferences instance, and so does every editor this
     * class returns.
     */
    private SharedPreferences prefs;

    private AccountPrefs() {
        prefs = AppGlobals.appContext.getSharedPreferences("accout_pref", Context.MODE_PRIVATE);
    }

    public static AccountPrefs getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public Editor edit() {
        return prefs.edit();
    }

    /**
     * Returns 0 until setIdType has stored a value. This key is shared by all accounts because no
     * username is appended.
     */
    public int getIdType() {
        return prefs.getInt("id_type", 0);
    }

    public void setIdType(int type) {
        Editor editor = edit();
        editor.putInt("id_type", type);
        CustomPrefs.commit(editor);
    }

    /**
     * The key is the prefix and the username joined with no separator. For example, username "u1"
     * reads "LogInLatestUserNameu1".
     */
    public String getLatestUserName(String username) {
        return prefs.getString("LogInLatestUserName" + username, "");
    }

    /**
     * sUserName only selects the key suffix, and userName is the value stored. A getter must pass
     * the same sUserName to read it back.
     */
    public void setLatestUserName(String sUserName, String userName) {
        Editor editor = edit();
        editor.putString("LogInLatestUserName" + sUserName, userName);
        CustomPrefs.commit(editor);
    }

    public String getLatestUserNickName(String username) {
        return prefs.getString("LogInLatestUserNickName" + username, "");
    }

    public void setLatestUserNickName(String sUserName, String userNickName) {
        Editor editor = edit();
        editor.putString("LogInLatestUserNickName" + sUserName, userNickName);
        CustomPrefs.commit(editor);
    }

    public String getLatestUserQString(String username) {
        return prefs.getString("LogInLatestUserQString" + username, "");
    }

    public void setLatestUserQString(String sUserName, String userQString) {
        Editor editor = edit();
        editor.putString("LogInLatestUserQString" + sUserName, userQString);
        CustomPrefs.commit(editor);
    }

    public String getLatestUserTString(String username) {
        return prefs.getString("LogInLatestUserTString" + username, "");
    }

    public void setLatestUserTString(String sUserName, String userTString) {
        Editor editor = edit();
        editor.putString("LogInLatestUserTString" + sUserName, userTString);
        CustomPrefs.commit(editor);
    }

    public String getLatestUserQID(String username) {
        return prefs.getString("LogInLatestUserQID" + username, "");
    }

    public void setLatestUserQID(String sUserName, String userqid) {
        Editor editor = edit();
        editor.putString("LogInLatestUserQID" + sUserName, userqid);
        CustomPrefs.commit(editor);
    }

    public String getLatestUserAvatarUrl(String username) {
        return prefs.getString("LogInLatestUserAvatarUrl" + username, "");
    }

    public void setLatestUserAvatarUrl(String sUserName, String avatarServer) {
        Editor editor = edit();
        editor.putString("LogInLatestUserAvatarUrl" + sUserName, avatarServer);
        CustomPrefs.commit(editor);
    }

    public String getUserCid(String username) {
        return prefs.getString("LogInUserCid" + username, "");
    }

    public void setUserCid(String sUserName, String cid) {
        Editor editor = edit();
        editor.putString("LogInUserCid" + sUserName, cid);
        CustomPrefs.commit(editor);
    }

    /**
     * Reads the same prefix-plus-username key scheme, returning "" when absent; nothing in this
     * class writes this key.
     */
    public String getMid(String username) {
        return prefs.getString("LogInMid" + username, "");
    }

    /**
     * Returns 0L when setLastDownloadTime has never run for this username.
     */
    public long getLastDownloadTime(String username) {
        return getPrefs().getLong("last_download_time" + username, 0L);
    }

    /**
     * Always stores the current wall-clock time in milliseconds, so callers cannot record an
     * earlier or later moment.
     */
    public void setLastDownloadTime(String username) {
        Editor editor = edit();
        editor.putLong("last_download_time" + username, System.currentTimeMillis());
        CustomPrefs.commit(editor);
    }

    public long getLastTabSyncTime(String username) {
        return getPrefs().getLong("last_tab_sync_time" + username, 0L);
    }

    /**
     * The same timestamp scheme as setLastDownloadTime, under its own key prefix.
     */
    public void setLastTabSyncTime(String username) {
        Editor editor = edit();
        editor.putLong("last_tab_sync_time" + username, System.currentTimeMillis());
        CustomPrefs.commit(editor);
    }

    public long getLastVisitSyncTime(String username) {
        return getPrefs().getLong("last_visit_sync_time" + username, 0L);
    }

    public void setLastVisitSyncTime(String username) {
        Editor editor = edit();
        editor.putLong("last_visit_sync_time" + username, System.currentTimeMillis());
        CustomPrefs.commit(editor);
    }
}
