package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the requests of a URL check (VerifyTask) over HTTP to the addresses in its ServerConfig:
 * the key request (create) and the check itself (sendUrlRequest); both answers are JSON.
 */
public class RequestSender {

    public static SecurityConfigRequest create(Context context, String appKey, KeyPair options,
            ServerConfig config, CancelSignal callback) {
        if (config == null || TextUtils.isEmpty(config.keyUrl)) {
            return null;
        }
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        if (appKey != null) {
            params.add(new Pair<String, String>("appKey", appKey));
        }
        SecurityConfigRequest request = new SecurityConfigRequest();
        try {
            JSONObject json = new JSONObject(post(config.keyUrl, params, null));
            SecureResponse response = new SecureResponse(null);
            response.errno = json.optInt("errno", -1);
            response.expires = json.optLong("expires");
            response.index = json.optInt("index", -1);
            response.type = json.optInt("type");
            String key = json.optString("key");
            response.data = TextUtils.isEmpty(key) ? null : ByteUtils.decode(key);
            request.response = response;
            if (response.errno != 0) {
                request.code = -103;
            } else if (response.data == null || response.data.length == 0) {
                request.code = -104;
            } else {
                request.code = 0;
            }
        } catch (Exception e) {
            CrashLogger.debug("", "request verify key failed: " + e);
            request.code = -102;
        }
        return request;
    }

    public static void sendUrlRequest(Context context, WdinfoRequest request, CancelSignal callback) {
        if (request.settings == null || TextUtils.isEmpty(request.settings.verifyUrl)) {
            request.code = -1;
            return;
        }
        List<Pair> params = new ArrayList<Pair>();
        params.add(new Pair<String, String>("url", request.normalizedUrl));
        params.add(new Pair<String, String>("urlType", String.valueOf(request.urlType)));
        params.add(new Pair<String, String>("index", String.valueOf(request.keyIndex)));
        if (request.params != null) {
            params.addAll(request.params);
        }
        try {
            JSONObject json = new JSONObject(post(request.settings.verifyUrl, params, request.headers));
            request.responseParser.type = json.optInt("type");
            request.responseParser.detail = json.optString("detail", null);
            request.responseParser.extraInfo = json.optString("extraInfo", null);
            request.code = json.optInt("code", 0);
        } catch (Exception e) {
            CrashLogger.debug("", "url verify request failed: " + e);
            request.code = -102;
        }
    }

    /** POSTs the params form-encoded with the headers; returns the answer's body. */
    static String post(String url, List<? extends Pair> params, List<? extends Pair> headers) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Pair p : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(p.first), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.second == null ? "" : String.valueOf(p.second), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (headers != null) {
                for (Pair h : headers) {
                    conn.setRequestProperty(String.valueOf(h.first), String.valueOf(h.second));
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
