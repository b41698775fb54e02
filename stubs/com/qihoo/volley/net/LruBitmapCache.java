/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * the memory cache of decoded bitmaps (an eighth of the heap, counted in bytes), used as the
 * served volley library's ImageLoader.ImageCache.
 */
package com.qihoo.volley.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            put(url, bitmap);
        }
    }
}
