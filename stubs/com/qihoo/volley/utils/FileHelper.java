/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * makes a folder on external storage (an absolute path, or one relative to the storage root) and
 * returns it, or null when external storage isn't mounted or the folder can't be made.
 */
package com.qihoo.volley.utils;

import android.os.Environment;

import java.io.File;

public class FileHelper {

    public static File createExternalPath(String path) {
        if (path == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
