package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The free Wi-Fi plug-in's server requests: the notices of the list screen, sharing a network's
 * password, and the address of the full free Wi-Fi app. The server is the one the setting
 * "free_wifi_server" (default shared preferences) names; without it every request fails at once.
 * Each answer is JSON {"status": 0 for success, "data": {...}}; the callback hears it on the main
 * thread.
 */
public class ShareSender {
    static final String KEY_SERVER = "free_wifi_server";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void fetchNotices(ShareCallback callback) {
        request("/notice", null, callback);
    }

    /** type is the share kind; 0 shares the password the user entered. */
    static void send(ApStatistics statistics, int type, ShareCallback callback) {
        StringBuilder body = new StringBuilder();
        append(body, "ssid", statistics.ssid);
        append(body, "bssid", statistics.bssid);
        append(body, "password", statistics.password);
        append(body, "type", String.valueOf(type));
        request("/share", body.toString(), callback);
    }

    public static void send(ShareCallback callback) {
        request("/apk", null, callback);
    }

    private static void append(StringBuilder body, String key, String value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void request(final String path, final String postBody, final ShareCallback callback) {
        Context context = BaseWifiListActivity.getAppContext();
        final String server = context == null ? null
                : PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER, null);
        if (TextUtils.isEmpty(server)) {
            deliverFailure(callback, -1, "no free Wi-Fi server set");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(server + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (postBody != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(postBody.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        deliverFailure(callback, code, conn.getResponseMessage());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    try {
                        while ((n = in.read(b)) != -1) {
                            buf.write(b, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    JSONObject json = new JSONObject(buf.toString("UTF-8"));
                    final ShareResult result = new ShareResult();
                    result.status = json.optInt("status", -1);
                    result.data = json.optJSONObject("data");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result.isSuccess()) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(result.status, "status " + result.status);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(callback, -1, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void deliverFailure(final ShareCallback callback, final int status, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(status, message);
            }
        });
    }
}
