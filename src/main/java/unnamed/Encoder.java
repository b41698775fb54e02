package unnamed;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP for the account and bookmark sync: a client for the account server's GETs, a form or
 * multipart POST (a File value is sent as a file part) whose answer is read as a stream, and the
 * account cookies put into the web views' cookie store.
 */
public class Encoder {
    private static final int TIMEOUT = 20000;

    public static HttpClient createClient() {
        return new DefaultHttpClient();
    }

    public static void releaseClient(HttpClient client) {
        NetworkUtils.closeClient(client);
    }

    public static HttpGet buildGetRequest(Context context, String url) {
        return NetworkUtils.createHttpGet(context, url);
    }

    /** The answer's body (the caller closes it), or null without a URL, on failure or on a non-200 answer. */
    public static InputStream post(Context context, String url, Map<String, ?> params, Map<String, String> headers) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            boolean multipart = false;
            if (params != null) {
                for (Object value : params.values()) {
                    multipart |= value instanceof File;
                }
            }
            String boundary = "----" + Long.toHexString(System.currentTimeMillis());
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                if (params != null) {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, ?> param : params.entrySet()) {
                        Object value = param.getValue();
                        if (!multipart) {
                            form.append(form.length() > 0 ? "&" : "").append(StringUtils.encode(param.getKey()))
                                    .append('=').append(StringUtils.encode(value == null ? "" : value.toString()));
                        } else if (value instanceof File) {
                            File file = (File) value;
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                                    + "\"; filename=\"" + file.getName()
                                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                            FileInputStream in = new FileInputStream(file);
                            try {
                                StreamUtil.copyStream(in, out, null, false);
                            } finally {
                                in.close();
                            }
                            out.write("\r\n".getBytes("UTF-8"));
                        } else {
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                                    + "\"\r\n\r\n" + (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes("UTF-8"));
                }
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The stream's text as UTF-8 ("" for no stream), closing it when close is set. */
    public static String readString(InputStream in, boolean close) throws IOException {
        return in == null ? "" : StreamUtil.readStream(in, "UTF-8", close);
    }

    public static void postCookies(Context context, String host, String[] pairs) {
        HttpUtils.setCookies(context, host, pairs);
    }
}
