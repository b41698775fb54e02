/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * holds the served volley library's request queues (one through the proxy NetClient was given,
 * one around it, where only the device's own HTTP proxy applies), the disk cache (app cache dir/volley), the bitmap memory cache and the ImageLoader.
 */
package com.qihoo.volley.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NoCache;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VolleyController {
    private static VolleyController instance;

    private final RequestQueue requestQueue;
    private final RequestQueue directQueue;
    private final LruBitmapCache lruBitmapCache = new LruBitmapCache();
    private final HeaderImageLoader imageLoader;
    private volatile Proxy proxy;

    private VolleyController(Context context) {
        Cache cache = context == null ? new NoCache()
                : new DiskBasedCache(new File(context.getCacheDir(), "volley"), 20 * 1024 * 1024);
        requestQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                Proxy p = proxy;
                return (HttpURLConnection) (p == null ? url.openConnection() : url.openConnection(p));
            }
        }));
        directQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        directQueue.start();
        imageLoader = new HeaderImageLoader(requestQueue, lruBitmapCache);
    }

    public static synchronized void intVolley(Context context) {
        if (instance == null) {
            instance = new VolleyController(context == null ? null : context.getApplicationContext());
        }
    }

    public static void setDebug(boolean debug) {
        VolleyLog.DEBUG = debug;
    }

    /** Before intVolley, the running application's context is used (none: no disk cache). */
    public static synchronized VolleyController getInstance() {
        if (instance == null) {
            instance = new VolleyController(android.app.ActivityThread.currentApplication());
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public LruBitmapCache getLruBitmapCache() {
        return lruBitmapCache;
    }

    public void clearImageCache() {
        lruBitmapCache.evictAll();
    }

    /** The disk cache of the queue that goes through the proxy (VolleyCacheMgr reads it). */
    public Cache getDiskCache() {
        return requestQueue.getCache();
    }

    RequestQueue getRequestQueue(boolean viaProxy) {
        return viaProxy ? requestQueue : directQueue;
    }

    void setProxy(String host, int port) {
        proxy = host == null || host.length() == 0 ? null
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    HeaderImageLoader imageLoader() {
        return imageLoader;
    }

    /** The memory-cache key the served ImageLoader uses for a decoded size. */
    static String memoryKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + "#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url;
    }

    /** ImageLoader that sends per-URL request headers and keeps every fetched image on disk. */
    static class HeaderImageLoader extends ImageLoader {
        final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();

        HeaderImageLoader(RequestQueue queue, ImageCache cache) {
            super(queue, cache);
        }

        @Override
        protected Request<Bitmap> makeImageRequest(String url, int maxWidth, int maxHeight,
                                                   ImageView.ScaleType scaleType, final String cacheKey) {
            final Map<String, String> extra = headers.remove(url);
            return new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    onGetImageSuccess(cacheKey, response);
                }
            }, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, error -> onGetImageError(cacheKey, error)) {
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                    return extra != null ? extra : super.getHeaders();
                }

                @Override
                protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                    Response<Bitmap> r = super.parseNetworkResponse(response);
                    if (r.isSuccess() && r.cacheEntry == null) {
                        Cache.Entry entry = new Cache.Entry();
                        entry.data = response.data;
                        entry.responseHeaders = response.headers;
                        return Response.success(r.result, entry);
                    }
                    return r;
                }
            };
        }
    }
}
