package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the update checker and the cloud drive: fetch a text, follow a redirect by hand,
 * download to a file with progress, and put cookies into the web views' cookie store.
 */
public class HttpUtils {
    private static final int TIMEOUT = 20000;

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /** The body of a GET as UTF-8 text, or null on any failure or a non-200 answer. */
    public static String getString(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Where the URL redirects to (its Location), or the URL itself when it doesn't redirect. */
    public static String resolveRedirect(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                return new URL(new URL(url), location).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return url;
    }

    /** Downloads the URL into target, telling the callback how far it has come; the file's path, or null on failure. */
    public static String download(Context context, String url, File target, DownloadProgressCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long max = conn.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    if (callback != null) {
                        callback.onProgress(current, max);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void setCookie(Context context, String host, String name, String value) {
        setCookies(context, host, new String[]{name + "=" + (value == null ? "" : value)});
    }

    public static void setCookies(Context context, String host, String[] pairs) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String pair : pairs) {
            cookieManager.setCookie(host, pair);
        }
        cookieManager.flush();
    }
}
