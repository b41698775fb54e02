package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.util.List;

/**
 * Sends a request on a background thread: a URL check (sendVerify, answer cached in the table at
 * cacheUri and handed to the callback) or a plain POST of params and headers (send).
 */
public class HttpRequestHelper2 {

    public static void sendVerify(Context context, String url, List<? extends Pair> params,
            List<? extends Pair> headers, Uri cacheUri, RequestOptions options, CancelSignal callback) {
        String referer = null;
        if (headers != null) {
            for (Pair h : headers) {
                if ("gref".equals(h.first)) {
                    referer = (String) h.second;
                }
            }
        }
        WdinfoRequest request = new WdinfoRequest();
        request.params = params;
        request.headers = headers;
        new UrlVerifier(context, url, referer, null, null, cacheUri, null, callback).verifyAsync(request);
    }

    public static void send(Context context, final String url, final List<? extends Pair> params,
            final List<? extends Pair> headers, Uri cacheUri, RequestOptions options, final CancelSignal callback) {
        ThreadPoolManager.getInstance().executeOnBkgPool(new Runnable() {
            @Override
            public void run() {
                LoadResult result = new LoadResult();
                result.url = url;
                try {
                    result.detail = RequestSender.post(url, params, headers);
                    result.code = 0;
                } catch (Exception e) {
                    CrashLogger.debug("HttpRequestHelper2", "send failed: " + e);
                    result.code = -1;
                }
                if (callback != null) {
                    if (result.code == 0) {
                        callback.onResult(url, result);
                    } else {
                        callback.onError(url, result);
                    }
                }
            }
        });
    }
}
