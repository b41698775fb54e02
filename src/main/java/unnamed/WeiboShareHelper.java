package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts to Weibo through its web API (apiBase) with
 * the token kept by AccessTokenStore: a text, a text with a picture file or a picture URL, and
 * shortening a link. Each call runs on its own thread and answers on the main thread; a Weibo
 * error answer ({"error", "error_code"}) arrives as a WeiboAuthError.
 */
public class WeiboShareHelper {
    static final String apiBase = "https://api.weibo.com/2/";

    public void requestLink(Context context, final String longUrl, WeiboRequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("url_long", longUrl);
        run(context, "short_url/shorten.json", params, null, true, callback);
    }

    public void postText(Context context, String text, WeiboRequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("status", text);
        run(context, "statuses/update.json", params, null, false, callback);
    }

    public void postImageUrl(Context context, String imageUrl, String text, WeiboRequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("status", text);
        params.put("url", imageUrl);
        run(context, "statuses/upload_url_text.json", params, null, false, callback);
    }

    public void postImage(Context context, String path, String text, WeiboRequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("status", text);
        run(context, "statuses/upload.json", params, path, false, callback);
    }

    private void run(Context context, final String path, final Map<String, String> params, final String picPath,
            final boolean get, final WeiboRequestCallback callback) {
        Oauth2AccessToken token = AccessTokenStore.readAccessToken(context);
        params.put("access_token", token == null ? "" : token.getToken());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] pic = picPath == null ? null : readFile(picPath);
                    String body = request(path, params, pic, get);
                    final WeiboResponse response = get ? parseUrls(body) : new WeiboResponse();
                    response.body = body;
                    main.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static WeiboStatusList<WeiboStatus> parseUrls(String body) throws Exception {
        return new ShortUrlParser().parseArray(body, "urls");
    }

    private static byte[] readFile(String path) throws Exception {
        InputStream in = new FileInputStream(new File(path));
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One Weibo API call: GET with the parameters in the query, or POST as a form (multipart with
     * the picture as "pic" when there is one). Returns the answer text; throws WeiboAuthError for
     * an error answer.
     */
    static String request(String path, Map<String, String> params, byte[] pic, boolean get) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(apiBase + path + (get ? "?" + query : "")).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                DataOutputStream out;
                if (pic == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    out = new DataOutputStream(conn.getOutputStream());
                    out.write(query.toString().getBytes("UTF-8"));
                } else {
                    String boundary = "----weibo" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    out = new DataOutputStream(conn.getOutputStream());
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                                + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
                            + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    out.write(pic);
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                }
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject json = body.startsWith("{") ? new JSONObject(body) : null;
            if (code >= 400 || (json != null && json.has("error_code"))) {
                throw new WeiboAuthError(json != null ? json.optString("error", body) : body,
                        json != null ? json.optInt("error_code", code) : code);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }
}
