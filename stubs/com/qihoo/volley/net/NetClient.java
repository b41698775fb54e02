/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * HTTP GET/POST with headers and parameters, answers as text or bytes, tagged requests that can be
 * cancelled, and image loading with a memory and disk cache. The work is handed on to the served
 * volley library (com.android.volley, com.mcxiaoke.volley:library); answers arrive on the main
 * thread. Requests go through the proxy set by setProxyHost, except the NotPassProxy ones, which go
 * where the device's HTTP proxy sends them.
 */
package com.qihoo.volley.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.qihoo.volley.net.listener.INetClientBytesListener;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class NetClient {
    private static NetClient instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    private static VolleyController volley() {
        return VolleyController.getInstance();
    }

    /** Points every later request (but the NotPassProxy ones) at an HTTP proxy; an empty host clears it. */
    public void setProxyHost(Context context, String host, int port) {
        volley().setProxy(host, port);
    }

    public void cancelRequest(String tag) {
        if (tag != null) {
            volley().getRequestQueue(true).cancelAll(tag);
            volley().getRequestQueue(false).cancelAll(tag);
        }
    }

    public void executeGetRequest(String url, INetClientListener listener) {
        executeGetRequest(url, null, null, true, null, listener);
    }

    public void executeGetRequest(String url, Map<String, String> headers, INetClientListener listener) {
        executeGetRequest(url, headers, null, true, null, listener);
    }

    public void executeGetRequest(String url, Map<String, String> headers, Map<String, String> params,
                                  INetClientListener listener) {
        executeGetRequest(url, headers, params, true, null, listener);
    }

    public void executeGetRequest(String url, Map<String, String> headers, Map<String, String> params,
                                  INetClientBytesListener listener) {
        add(true, new CallRequest(Request.Method.GET, withQuery(url, params), headers, null, true, null, listener), null);
    }

    public void executeGetRequest(String url, Map<String, String> headers, Map<String, String> params,
                                  boolean shouldCache, String tag, INetClientListener listener) {
        add(true, new CallRequest(Request.Method.GET, withQuery(url, params), headers, null, shouldCache, listener, null), tag);
    }

    public void executeGetRequestNotPassProxy(String url, Map<String, String> headers, Map<String, String> params,
                                              boolean shouldCache, String tag, INetClientListener listener) {
        add(false, new CallRequest(Request.Method.GET, withQuery(url, params), headers, null, shouldCache, listener, null), tag);
    }

    public void executePostRequest(String url, Map<String, String> headers, Map<String, String> params,
                                   INetClientListener listener) {
        add(true, new CallRequest(Request.Method.POST, url, headers, params, false, listener, null), null);
    }

    /** Loads one image (request headers, decode size from options) through the shared ImageLoader. */
    public ImageContainer loadImage(final String url, Map<String, String> headers, ImageOptions options,
                                    final OnLoadImageListener listener) {
        VolleyController.HeaderImageLoader loader = volley().imageLoader();
        if (headers != null && url != null) {
            loader.headers.put(url, headers);
        }
        int w = options == null ? 0 : options.maxWidth;
        int h = options == null ? 0 : options.maxHeight;
        return loader.get(url, new ImageListenerAdapter(url, listener), w, h);
    }

    /** Loads an image into the view, keeping what it shows until the bitmap arrives. */
    public void loadImage(String url, ImageView view) {
        volley().getImageLoader().get(url, ImageLoader.getImageListener(view, 0, 0));
    }

    public void batchLoadImage(List<String> urls, OnLoadImageListener listener) {
        batchLoadImage(urls, 0, 0, true, listener);
    }

    /**
     * Loads each URL (decoded to at most maxWidth x maxHeight; 0 = full size) and reports each one.
     * With useMemoryCache false a bitmap already held in memory is dropped and fetched again.
     */
    public void batchLoadImage(final List<String> urls, final int maxWidth, final int maxHeight,
                               final boolean useMemoryCache, final OnLoadImageListener listener) {
        if (urls == null) {
            return;
        }
        onMain(() -> {
            VolleyController v = volley();
            for (String url : urls) {
                if (!useMemoryCache) {
                    v.getLruBitmapCache().remove(VolleyController.memoryKey(url, maxWidth, maxHeight));
                }
                v.imageLoader().get(url, new ImageListenerAdapter(url, listener), maxWidth, maxHeight);
            }
        });
    }

    public void batchLoadSingleImage(final String url, final Map<String, String> headers,
                                     final OnLoadImageListener listener) {
        onMain(() -> loadImage(url, headers, null, listener));
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static void add(boolean viaProxy, Request<?> request, String tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        volley().getRequestQueue(viaProxy).add(request);
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    private static int statusOf(VolleyError error) {
        return error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
    }

    /** One text or bytes request; hands the answer to whichever listener it was given. */
    private static class CallRequest extends Request<NetworkResponse> {
        private final Map<String, String> headers;
        private final Map<String, String> params;
        private final INetClientListener textListener;
        private final INetClientBytesListener bytesListener;

        CallRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                    boolean shouldCache, INetClientListener textListener, INetClientBytesListener bytesListener) {
            super(method, url, null);
            this.headers = headers;
            this.params = params;
            this.textListener = textListener;
            this.bytesListener = bytesListener;
            setShouldCache(shouldCache);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers != null ? headers : super.getHeaders();
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response, shouldCache() ? HttpHeaderParser.parseCacheHeaders(response) : null);
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            if (textListener != null) {
                String text;
                try {
                    text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    text = new String(response.data);
                }
                textListener.onSuccess(text, response.headers);
                textListener.onFinish();
            } else if (bytesListener != null) {
                bytesListener.onSuccess(response.data, response.headers);
                bytesListener.onFinish();
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            if (textListener != null) {
                textListener.onFailure(statusOf(error), error);
                textListener.onFinish();
            } else if (bytesListener != null) {
                bytesListener.onFailure(statusOf(error), error);
                bytesListener.onFinish();
            }
        }
    }

    /** Turns the served ImageLoader's callbacks into OnLoadImageListener's. */
    private static class ImageListenerAdapter implements ImageLoader.ImageListener {
        private final String url;
        private final OnLoadImageListener listener;

        ImageListenerAdapter(String url, OnLoadImageListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onResponse(ImageContainer container, boolean isImmediate) {
            Bitmap bitmap = container.getBitmap();
            if (bitmap == null || listener == null) {
                return; // the immediate call before a network load
            }
            listener.onImageLoadSuccess(url, bitmap, isImmediate);
            listener.onImageLoadFinish(url);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onImageLoadFail(url);
                listener.onImageLoadFinish(url);
            }
        }
    }
}
