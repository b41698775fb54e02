/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * reads images back from NetClient's caches (the bitmap memory cache, then the served volley
 * library's disk cache, where every loaded image is kept under its URL), copies a cached image to
 * a file, and clears the disk cache.
 */
package com.qihoo.volley.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.qihoo.volley.net.ImageOptions;
import com.qihoo.volley.net.VolleyController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VolleyCacheMgr {

    /** The full-size image: from memory if held there, else decoded from the disk cache. */
    public static Bitmap getImageFromCache(String url, ImageOptions options) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = VolleyController.getInstance().getLruBitmapCache().get("#W0#H0#S"
                + android.widget.ImageView.ScaleType.CENTER_INSIDE.ordinal() + url);
        return bitmap != null ? bitmap : getImageFromDiskCache(url, 0, 0);
    }

    /** Decodes the disk-cached image, subsampled to about maxWidth x maxHeight (0 = full size). */
    public static Bitmap getImageFromDiskCache(String url, int maxWidth, int maxHeight) {
        byte[] data = cachedBytes(url);
        if (data == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static boolean copyImageFromDiskCache(String url, File toFile) {
        byte[] data = cachedBytes(url);
        if (data == null || toFile == null) {
            return false;
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(toFile)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void clearCache() {
        diskCache().clear();
    }

    private static Cache diskCache() {
        return VolleyController.getInstance().getDiskCache();
    }

    private static byte[] cachedBytes(String url) {
        if (url == null) {
            return null;
        }
        // the served volley keys a GET response by "<method>:<url>"
        Cache.Entry entry = diskCache().get(com.android.volley.Request.Method.GET + ":" + url);
        return entry == null ? null : entry.data;
    }
}
