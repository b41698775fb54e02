/*
 * Account record used by SyncConfig, plus static network and file helpers around it. login sends a
 * signed, encrypted user-info GET with the Q and T values as cookies. It fills a fresh instance
 * through parseUserInfo and reports failures in errno rather than throwing. Avatars follow a
 * second path. fetchHeadShotUrl asks for the current head-shot URL, and loadAvatar either reads
 * the cached PNG or calls downloadAvatar. That method records the URL in SyncConfig and saves the
 * image. Cached files live in the app's private "bookmark" directory, named from the sanitized
 * account key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.browser.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncParams implements SyncAccount {
    private String headPic = "";
    private boolean loggedIn = false;
    private String loginEmail = "";
    private String qNumber = "";
    private String qid = "";
    /**
     * Unlike the string fields above, these two start as null.
     */
    private String serverToken;
    private String sessionKey;
    private String token = "";
    private String username = "";
    /**
     * Stays -1 until a server reply or a caught failure sets it. parseUserInfo treats 0 as
     * success.
     */
    private int errno = -1;
    private String errorMessage = "";
    private boolean pendingSync = false;
    private static final String LOGIN_URL = "https://passport.portal.example/api.php?parad=";

    public SyncParams()
    {

    }

    /**
     * Leaves headPic as "" and errno as -1.
     */
    public SyncParams(String emailAddress, String userNickname, String qString, String tString, String qidString)
    {
        loginEmail = emailAddress;
        username = userNickname;
        qNumber = qString;
        token = tString;
        qid = qidString;
    }

    public void setErrorMessage(String newErrorMessage) {
        errorMessage = newErrorMessage;
    }

    @Override
    public int getAccountType()
    {
        // Matches the login type 1 that SyncConfig.login stores.
        return 1;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setLoggedIn(boolean newLoggedIn) {
        loggedIn = newLoggedIn;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    @Override
    public String getAvatarKey()
    {
        // Uses the username only when it is non-empty, lacks the fixed prefix, and a per-user
        // bookmark database file already exists. That file's name embeds the MD5 of the username.
        // In every other case the login email is the key. Each call checks the file system.
        if (!TextUtils.isEmpty(username) && !username.startsWith("360U"))
        {
            String dbId = String.format("qihoo_online_bookmark.%s.db", StringUtil.MD5Encode(username));
            File f = new File(AppGlobals.appContext.getDir("bookmark", Context.MODE_PRIVATE), dbId);
            return f.exists()?username:loginEmail;
        }
        else
            return loginEmail;
    }

    public void setLoginEmail(String aLoginEmail)
    {
        this.loginEmail = aLoginEmail;
    }

    /**
     * Always returns an instance. After a 200 reply, errno holds the server's value. A non-200
     * reply gives SERVER_ERROR and a connect timeout gives TIMEOUT_ERROR. Anything else gives
     * UNKNOWN_ERROR, including read timeouts and malformed JSON.
     */
    public static SyncParams login(Context context, String qstring, String tstring) {
        SyncParams data = new SyncParams();
        data.setQNumber(qstring);
        data.setToken(tstring);
        HttpClient client = Encoder.createClient();
        HttpParams connParams = client.getParams();
        // Both the connect and the read wait are capped at 10 seconds.
        HttpConnectionParams.setConnectionTimeout(connParams, 10000);
        HttpConnectionParams.setSoTimeout(connParams, 10000);
        String ver = SystemInfo.versionName;
        // The cached proxy is used only when BrowserConfig enables it and the network is not a WAP
        // proxy.
        if(BrowserConfig.enabled && !(NetworkStateUtils.isWapProxy())) {
            connParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, ProxyManager.getCachedProxyHost());
        }
        String params2base = BrowserUtils.joinStrings(new String[]{"fields=qid,username,loginemail,head_pic&format=json&from=mpc_chrome_and&head_type=b&method=CommonAccount.getUserInfo&v=" + ver});
        try {
            // The signature is the MD5 hex of the query with every "&" removed, followed by the
            // secret. For example, "a=1&b=2" becomes "a=1b=2" plus the secret. The query, "&sig="
            // and that digest are then encrypted with DesCrypto and encoded.
            String params2 = StringUtils.encode(DesCrypto.encrypt(BrowserUtils.joinStrings(new String[]{BrowserUtils.joinStrings(new String[]{"fields=qid,username,loginemail,head_pic&format=json&from=mpc_chrome_and&head_type=b&method=CommonAccount.getUserInfo&v=" + ver}), "&sig=", Md5Util3.md5Hex(BrowserUtils.joinStrings(new String[]{params2base.replace("&", ""), "YOUR_SIGN_SECRET"}).getBytes())}), "YOUR_CIPHER_KEY"));
            String LOGINEWURL = BrowserUtils.joinStrings(LOGIN_URL, params2, "&from=", "mpc_chrome_and");
            HttpGet getRequest = new HttpGet(LOGINEWURL);
            // The caller's credentials travel only in this cookie header.
            getRequest.addHeader("Cookie", "Q="+qstring+"; T="+tstring);
            HttpResponse response = client.execute(getRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                parseUserInfo(context, EntityUtils.toString(response.getEntity()), data, 0);
            }
            else {
                data.setErrno(LoginError.SERVER_ERROR);
            }
        } catch (ConnectTimeoutException cte) {
            data.setErrno(LoginError.TIMEOUT_ERROR);
        } catch (Exception e) {
            data.setErrno(LoginError.UNKNOWN_ERROR);
            e.printStackTrace();
        } finally {
            // Runs on every path, including after exceptions.
            Encoder.releaseClient(client);
        }
        return data;
    }

    /**
     * A missing "errno" or "errmsg" throws JSONException, which login turns into UNKNOWN_ERROR.
     * Type 0 reads the "data" object and type 1 reads "user". With any other type, only errno and
     * the message are set.
     */
    private static void parseUserInfo(Context context, String responseBody, SyncParams data, int type) throws JSONException {
        JSONObject resp = new JSONObject(responseBody);
        int errno = resp.getInt("errno");
        data.setErrno(errno);
        String errmsg = resp.getString("errmsg");
        data.setErrorMessage(errmsg);
        if(errno == 0) {
            JSONObject qiho = null;
            switch(type) {
                case 0: qiho = resp.getJSONObject("data"); break;
                case 1: qiho = resp.getJSONObject("user"); break;
            }
            if(qiho != null) {
                data.setQid(qiho.getString("qid"));
                String qloginemail = qiho.getString("loginemail");
                String qusername = qiho.getString("username");
                // An empty login email falls back to the username, which keeps getAvatarKey
                // supplied with a key.
                data.setLoginEmail(TextUtils.isEmpty(qloginemail) ? qusername : qloginemail);
                data.setUsername(qusername);
                data.setHeadPic(qiho.getString("head_pic"));
            }
        }
    }

    private static final String GETHEADPICURL = "http://login.portal.example/intf.php?";

    /**
     * Returns null on any exception or a nonzero errno. The HTTP status is not checked, so an
     * error page surfaces as a JSON parse failure.
     */
    private static String fetchHeadShotUrl(Context context, String qidNumber) {
        String headShotUrl = null;
        HttpClient client = Encoder.createClient();
        HttpParams connParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(connParams, 10000);
        HttpConnectionParams.setSoTimeout(connParams, 10000);
        if(BrowserConfig.enabled && !(NetworkStateUtils.isWapProxy())) {
            connParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, ProxyManager.getCachedProxyHost());
        }
        String params2 = "format=json&from=mpc_chrome_and&head_type=b&method=UserIntf.getHeadShotByQid&qid=" + qidNumber + "&v=1.0";
        String params3 = "format=json&from=mpc_chrome_and&head_type=b&method=UserIntf.getHeadShotByQid&qid=" + qidNumber + "&v=1.0";
        // The same signing scheme as login, but the query stays in plain text.
        String url = GETHEADPICURL + params3 + "&sig=" + Md5Util3.md5Hex((params2.replace("&", "") + "YOUR_SIGN_SECRET").getBytes());
        try {
            HttpResponse response = client.execute(Encoder.buildGetRequest(context, url));
            JSONObject resp = new JSONObject(EntityUtils.toString(response.getEntity()));
            if (resp.getInt("errno") == 0) {
                headShotUrl = resp.getString("head_shot");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Encoder.releaseClient(client);
        }
        return headShotUrl;
    }

    public static Bitmap loadAvatar(Context context, String accountName, String qidNumber, boolean forceRefresh) {
        Bitmap bitmap;
        String headShotUrl = fetchHeadShotUrl(context, qidNumber);
        // With forceRefresh false and a URL equal to the stored head pic, the cache is read. If no
        // file exists, the result is null. A failed lookup (null URL) also falls back to the
        // cache.
        if (headShotUrl == null || (headShotUrl.equals(SyncConfig.getInstance().getHeadPic()) && !forceRefresh)) {
            bitmap = readCachedAvatar(context, accountName);
        } else {
            bitmap = downloadAvatar(context, headShotUrl, accountName);
        }
        return bitmap;
    }

    private static Bitmap downloadAvatar(Context context, String headshotUrl, String accountName) {
        Bitmap bitmap = null;
        HttpClient client = null;
        try {
            client = Encoder.createClient();
            // Runs before the download, so the new URL is recorded even if fetching the image
            // fails.
            SyncConfig.getInstance().updateHeadPic(headshotUrl);
            bitmap = BitmapFactory.decodeStream(client.execute(Encoder.buildGetRequest(context, headshotUrl + "?from=mpc_chrome_and")).getEntity().getContent());
            // Cached under the account name so that readCachedAvatar finds it
            saveAvatar(context, bitmap, accountName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Encoder.releaseClient(client);
        }
        // Null when decoding or the request fails. In that case saveAvatar has skipped writing.
        return bitmap;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String newToken) {
        token = newToken;
    }

    public String getQNumber() {
        return qNumber;
    }

    public void setQNumber(String q) {
        qNumber = q;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String quserName) {
        username = quserName;
    }

    public final String toCookieString() {
        // Produces, for example, "Q=abc\nT=xyz". Empty fields leave bare "Q=" and "T=".
        return "Q=" + qNumber + "\nT=" + token;
    }

    public static Bitmap readCachedAvatar(Context context, String key) {
        // Must match the sanitizing in saveAvatar, or the saved file is never found again.
        key = sanitizeFileName(key);
        String avatarDir = getAvatarDir(context);
        File avatar = new File(avatarDir+"/"+key+"_avatar");
        return avatar.exists() ? BitmapFactory.decodeFile(avatar.getAbsolutePath()) : null;
    }

    private static String sanitizeFileName(String name) {
        // "/", ":" and "." become "_", so "a.b:c" gives "a_b_c". A null or empty name gives "",
        // and the file is then simply "_avatar".
        return TextUtils.isEmpty(name) ? "" : name.replace("/", "_").replace(":", "_").replace(".", "_");
    }

    /**
     * A null bitmap is ignored. Write failures are printed, not thrown, so callers cannot tell
     * whether the file was saved.
     */
    public static void saveAvatar(Context context, Bitmap bitmap, String key) {
        if (bitmap != null) {
            File dir = new File(getAvatarDir(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            try {
                key = sanitizeFileName(key);
                fileOutputStream = new FileOutputStream(dir + "/" + key + "_avatar");
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            	// Closes the stream even after a failed compress, so the file handle is not kept
            	// open.
            	if (fileOutputStream != null)
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
            }
        }
    }


    private static String getAvatarDir(Context context) {
        // The same private directory that getAvatarKey searches for bookmark databases.
        return context.getDir("bookmark", Context.MODE_PRIVATE).getPath();
    }

    @Override
    public String toString() {
        // Calls getAvatarKey, so logging an instance also checks the file system.
        return getAvatarKey()+","+errorMessage+","+username+","+errno;
    }

    public void setServerToken(String cid) {
        this.serverToken = cid;
    }

    public String getServerToken() {
        return this.serverToken;
    }

    public void setSessionKey(String mid) {
        this.sessionKey = mid;
    }

}
