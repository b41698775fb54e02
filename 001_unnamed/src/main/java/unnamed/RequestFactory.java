package unnamed;

import android.preference.PreferenceManager;

import java.io.File;
import java.util.HashMap;

/**
 * The bookmark sync requests of BookmarkSyncManager: where to post (the sync server's address is
 * the setting "bookmark_sync_url"; none set means no request) and the form that goes with it. Mode
 * 0 is the mobile database, 1 the online one.
 */
public class RequestFactory {

    private static String baseUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(AppGlobals.appContext).getString("bookmark_sync_url", "");
        return url.length() == 0 ? null : url + (url.indexOf('?') < 0 ? "?" : "&");
    }

    public static String buildDownloadPath(int mode) {
        String url = baseUrl();
        return url == null ? null : url + "op=download&type=" + mode;
    }

    /** size is the database's length, version its bookmark count. */
    public static String buildUploadPath(int size, int mode, int version) {
        String url = baseUrl();
        return url == null ? null : url + "op=upload&type=" + mode + "&size=" + size + "&version=" + version;
    }

    /** md5 is the server copy's MD5 as last seen ("nomd5" for none). */
    public static HashMap<String, String> buildDownloadParams(SyncAccount account, String md5) {
        HashMap<String, String> params = accountParams(account);
        params.put("md5", md5);
        return params;
    }

    /** md5 is the server copy's MD5 as last seen, newMd5 that of the uploaded file. */
    public static HashMap<String, Object> buildUploadParams(SyncAccount account, String md5, String newMd5, File file) {
        HashMap<String, Object> params = new HashMap<String, Object>(accountParams(account));
        params.put("md5", md5 == null ? "nomd5" : md5);
        params.put("newmd5", newMd5);
        params.put("file", file);
        return params;
    }

    private static HashMap<String, String> accountParams(SyncAccount account) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user", account.getUsername());
        if (account instanceof SyncParams) {
            params.put("Q", ((SyncParams) account).getQNumber());
            params.put("T", ((SyncParams) account).getToken());
        }
        return params;
    }
}
