/*
 * Keeps an offset in seconds between a server's clock and the device clock, and uses it to build
 * server-adjusted timestamps and to mask strings by block-wise XOR. fetchServerTime posts to the
 * URL set by init, reads the JSON field "t" and saves the difference through saveServerTimeOffset
 * into BrowserSettings preferences. getServerTimeOffset reads the offset back, with Long.MAX_VALUE
 * meaning none is stored. The masking methods XOR eight-character blocks with keys built from
 * padNumber and an MD5 digest slice.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.browser.R;
import com.qihoo.browser.util.StringUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class ServerTimeSync {

    private static final String TAG = ServerTimeSync.class.getName();

    /**
     * Lazily created under getInstance's lock; mUrl and mRetryCount live on this one instance, so
     * all callers share the same URL and retry budget.
     */
    private static ServerTimeSync sInstance = null;
    private String mUrl;
    /**
     * Counts calls to fetchServerTime, successful or not, and is only ever increased here.
     */
    private int mRetryCount = 0;

    private ServerTimeSync() {
    }

    public synchronized static ServerTimeSync getInstance() {
        if (sInstance == null) {
            sInstance = new ServerTimeSync();
        }
        return sInstance;
    }

    /**
     * Must run before fetchServerTime, because mUrl is only assigned here and the request is built
     * from it.
     */
    public void init(Context context) {
        mUrl = context.getString(R.string.server_time_sync_url);
    }

    /**
     * Offset is server seconds minus device seconds; Long.MAX_VALUE also comes back when
     * BrowserSettings has no instance.
     */
    public long getServerTimeOffset() {
        if (BrowserSettings.getInstance() != null) {
            return BrowserSettings.getInstance().getPrefs().getLong("update_server_time_offset", Long.MAX_VALUE);
        }
        return Long.MAX_VALUE;
    }

    private String getServerTimestamp() {
        if (getServerTimeOffset() == Long.MAX_VALUE) {
            return null;
        }
        // For example, device time 990 seconds with a stored offset of 10 gives "1000".
        long serverTimestamp = (System.currentTimeMillis() / 1000) + getServerTimeOffset();
        return String.valueOf(serverTimestamp);
    }

    /**
     * Falls back to raw device seconds when no offset is stored, without trying to fetch one.
     */
    public String getEncryptedTimestamp() {
        String message = getServerTimestamp();
        if (message == null) {
            message = String.valueOf(System.currentTimeMillis() / 1000);
        }
        int messageLen = message.length();
        // Ceiling division into eight-character blocks: length 10 gives 2 blocks, 16 gives 2, and
        // 0 gives 0, which returns an empty string.
        int cnSize = messageLen % 8 == 0 ? messageLen / 8 : (messageLen / 8) + 1;
        StringBuilder sb = new StringBuilder();
        String strKey = StringUtil.MD5Encode(BrowserUtils.joinStrings(
                new String[]{SystemInfo.getAppName(),
                        SystemInfo.getCachedVersionName(), "YOUR_TIMESTAMP_SALT"})).substring(0, 8);

        for (int i = 0; i < cnSize; i++) {
            // The last block may be shorter; for length 10, block 1 covers characters 8 to 9.
            String ss = message.substring(i * 8, (i + 1) * 8 >= messageLen ? messageLen : (i + 1) * 8);
            // Each block's key is padNumber(i + 1) XOR strKey, so equal blocks at different
            // positions give different output. XOR is its own inverse, so the same block key
            // recovers the block.
            sb.append(xorStrings(ss, xorStrings(padNumber(i + 1), strKey)));
        }
        return sb.toString();
    }

    /**
     * Same block scheme as getEncryptedTimestamp, applied to the caller's message with a key
     * hashed from verifyId and a constant. A null message throws at length().
     */
    public String encryptWithKey(String message) {
        int messageLen = message.length();
        int cnSize = messageLen % 8 == 0 ? messageLen / 8 : (messageLen / 8) + 1;
        StringBuilder sb = new StringBuilder();
        String strKey = StringUtil.MD5Encode(BrowserUtils.joinStrings(
                new String[]{SystemInfo.verifyId, "YOUR_VERIFY_SALT"})).substring(0, 8);

        for (int i = 0; i < cnSize; i++) {
            String ss = message.substring(i * 8, (i + 1) * 8 >= messageLen ? messageLen : (i + 1) * 8);
            sb.append(xorStrings(ss, xorStrings(padNumber(i + 1), strKey)));
        }

        return sb.toString();
    }

    public String encryptWithVersionKey(String message) {
        int messageLen = message.length();
        int cnSize = messageLen % 8 == 0 ? messageLen / 8 : (messageLen / 8) + 1;
        StringBuilder sb = new StringBuilder();
        String strKey = StringUtil.MD5Encode(BrowserUtils.joinStrings(
                new String[]{SystemInfo.verifyId, "6.9.8.1beta"})).substring(0, 8);

        for (int i = 0; i < cnSize; i++) {
            String ss = message.substring(i * 8, (i + 1) * 8 >= messageLen ? messageLen : (i + 1) * 8);
            sb.append(xorStrings(ss, xorStrings(padNumber(i + 1), strKey)));
        }

        return sb.toString();
    }

    /**
     * Hashes the same inputs as encryptWithVersionKey, so both return identical output for the
     * same message.
     */
    public String encryptWithBuildKey(String message) {
        int messageLen = message.length();
        int cnSize = messageLen % 8 == 0 ? messageLen / 8 : (messageLen / 8) + 1;
        StringBuilder sb = new StringBuilder();
        String strKey = StringUtil.MD5Encode(BrowserUtils.joinStrings(
                new String[]{SystemInfo.verifyId, "6.9.8.1beta"})).substring(0, 8);

        for (int i = 0; i < cnSize; i++) {
            String ss = message.substring(i * 8, (i + 1) * 8 >= messageLen ? messageLen : (i + 1) * 8);
            sb.append(xorStrings(ss, xorStrings(padNumber(i + 1), strKey)));
        }
        return sb.toString();
    }

    public String encryptWithDeviceKey(String message) {
        int messageLen = message.length();
        int cnSize = messageLen % 8 == 0 ? messageLen / 8 : (messageLen / 8) + 1;
        StringBuilder sb = new StringBuilder();
        // Takes digest characters 24 to 31 instead of the first eight, so the digest must be at
        // least 32 characters long.
        String strKey = StringUtil.MD5Encode(BrowserUtils.joinStrings(
                new String[]{SystemInfo.verifyId, SystemInfo.deviceId, "YOUR_TIMESTAMP_SALT"})).substring(24, 32);

        for (int i = 0; i < cnSize; i++) {
            String ss = message.substring(i * 8, (i + 1) * 8 >= messageLen ? messageLen : (i + 1) * 8);
            sb.append(xorStrings(ss, xorStrings(padNumber(i + 1), strKey)));
        }

        return sb.toString();
    }

    // Left-pads the number with zeros to eight digits
    private String padNumber(int num) {
        // Counts digits by repeated division. For 12, n goes from 1 to 2 and then save reaches 0,
        // giving six zeros and "00000012". Numbers with more than eight digits get no padding and
        // come out longer.
        int save = num;
        int n = 1;
        while ((save = save / 10) > 0) {
            n++;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8 - n; i++) {
            sb.append("0");
        }
        sb.append(String.valueOf(num));

        return sb.toString();
    }

    // XORs each char of text with the char at the same position in key
    private String xorStrings(String text, String key) {
        // The output is as long as text, and key must be at least that long or charAt throws.
        // Result characters can be any UTF-16 value, including control characters.
        int[] xorResult = new int[text.length()];
        String result = "";
        int len = text.length();
        for (int i = 0; i < len; i++) {
            xorResult[i] = text.charAt(i) ^ key.charAt(i);
        }

        for (int i = 0; i < len; i++) {
            result += (char) xorResult[i];
        }

        return result;
    }

    public long fetchServerTime() {
        long tsOffset = Long.MAX_VALUE;
        // The check happens before the increment, so calls one to ten go ahead and later calls
        // return the sentinel without a request.
        if (mRetryCount++ >= 10) {
            Logger.warn(TAG, "Tried too many times to update server timestamp, quit.");
            return tsOffset;
        }

        Logger.debug(TAG, "No time stamp saved, trying to get from server");
        HttpEntity httpEntity = null;
        String strEntity = null;
        HttpPost httpPost = new HttpPost(mUrl);
        HttpClient httpClient;
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        // Routes through the cached proxy only when BrowserConfig.enabled is set and
        // NetworkStateUtils reports no network.
        if (BrowserConfig.enabled && !NetworkStateUtils.isNetworkAvailable()) {
            httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, ProxyManager.getCachedProxyHost());
        }
        httpClient = new DefaultHttpClient(httpParameters);

        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // A non-200 status, or any exception such as an I/O error, bad JSON or a missing "t",
            // leaves the stored offset unchanged.
            if (statusCode == 200) {
                httpEntity = httpResponse.getEntity();
                strEntity = Logger.readEntity(httpEntity);
                JSONObject jsonObject = new JSONObject(strEntity);
                saveServerTimeOffset(jsonObject.getLong("t"));
                Logger.debug(TAG, "Timestamp got from server " + jsonObject.getLong("t"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the client is closed either way.
            NetworkUtils.closeClient(httpClient);
        }

        // Reads back from prefs rather than returning the parsed value, so a failed request still
        // returns an earlier stored offset if one exists.
        if (BrowserSettings.getInstance() != null) {
            tsOffset = BrowserSettings.getInstance().getPrefs().getLong("update_server_time_offset", Long.MAX_VALUE);
        }

        return tsOffset;
    }


    public void saveServerTimeOffset(long timestamp) {
        if (BrowserSettings.getInstance() != null) {
            SharedPreferences.Editor editor = BrowserSettings.getInstance().getPrefs().edit();
            // For example, server t of 1000 at device second 990 stores 10; "t" is treated as
            // seconds to match currentTimeMillis() / 1000.
            long offerSerTime = timestamp - (System.currentTimeMillis() / 1000);
            editor.putLong("update_server_time_offset", offerSerTime);

            // Without a BrowserSettings instance nothing is saved, and the offset stays at the
            // sentinel.
            CustomPrefs.commit(editor);
        }
    }

    public static String getAntiCheatTimestamp() {
        String antiCheatTimestamp = "";
        long offset = getInstance().getServerTimeOffset();
        boolean timeSynced = true;
        // Fetches only when no offset is stored; an existing offset is not refreshed here.
        if (offset == Long.MAX_VALUE) {
            if (getInstance().fetchServerTime() == Long.MAX_VALUE) {
                timeSynced = false;
            }
        }
        if (!timeSynced) {
            Logger.info(TAG, "getAntiCheatTs \uFF1A " + "Failed to get get timestamp from server.");
            long tsCurrentSecond = System.currentTimeMillis() / 1000;
            antiCheatTimestamp = tsCurrentSecond + "";
        } else {
            // Reads the offset again because the fetch above may have just stored it.
            long serverTimestamp = (System.currentTimeMillis() / 1000) + getInstance().getServerTimeOffset();
            antiCheatTimestamp = String.valueOf(serverTimestamp);
        }
        return antiCheatTimestamp;
    }

}
