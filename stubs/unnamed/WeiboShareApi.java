/*
 * Stand-in for the Weibo SDK's StatusesAPI (outside code): posts a status, with or without a
 * picture, through the Weibo web API (WeiboShareHelper.apiBase) with the given token; the answer
 * goes to the listener on the main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboShareApi {
    private final Oauth2AccessToken token;

    public WeiboShareApi(Context context, String appKey, Oauth2AccessToken token) {
        this.token = token;
    }

    public void update(String status, String lat, String lon, WeiboRequestListener listener) {
        send("statuses/update.json", status, null, lat, lon, listener);
    }

    public void upload(String status, Bitmap picture, String lat, String lon, WeiboRequestListener listener) {
        byte[] pic = null;
        if (picture != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 85, out);
            pic = out.toByteArray();
        }
        send(pic == null ? "statuses/update.json" : "statuses/upload.json", status, pic, lat, lon, listener);
    }

    private void send(final String path, String status, final byte[] pic, String lat, String lon,
            final WeiboRequestListener listener) {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("access_token", token == null ? "" : token.getToken());
        params.put("status", status == null ? "" : status);
        params.put("lat", lat);
        params.put("long", lon);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    final String body = WeiboShareHelper.request(path, params, pic, false);
                    main.post(new Runnable() {
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final Exception e) {
                    final WeiboException we = e instanceof WeiboAuthError
                            ? new WeiboException(e.getMessage(), ((WeiboAuthError) e).getErrorCode()) : new WeiboException(e);
                    main.post(new Runnable() {
                        public void run() {
                            listener.onException(we);
                        }
                    });
                }
            }
        }).start();
    }
}
