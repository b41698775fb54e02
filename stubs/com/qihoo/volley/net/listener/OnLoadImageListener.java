/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * the callback of NetClient's image loads, once per URL: onImageLoadSuccess (the bitmap, and
 * whether it came from the cache) or onImageLoadFail, then onImageLoadFinish.
 */
package com.qihoo.volley.net.listener;

import android.graphics.Bitmap;

public interface OnLoadImageListener {
    void onImageLoadSuccess(String url, Bitmap bitmap, boolean fromCache);

    void onImageLoadFail(String url);

    void onImageLoadFinish(String url);
}
