/*
 * Wraps a native library named "auth" that rewrites URLs and supplies a package key, and falls
 * back to plain values when the library failed to load. It also adds a version parameter to URLs.
 */
package com.qihoo.browser.util;

import android.content.Context;
import android.text.TextUtils;

import unnamed.AppConfigUtil;
import unnamed.SystemInfo;

public class AntiUtil {
    private static boolean sLibExist = false;

    static {
        try {
            System.loadLibrary("auth");
            sLibExist = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static String composeAuthUrl(Context context,String url) {
        // Without the library, a context or a URL, the input is returned unchanged.
        return sLibExist && context != null && !TextUtils.isEmpty(url)
                ? AntiUtil.composeUrl(context, url)
                : url;
    }

    public static String getPackageKey(Context context) {
        return sLibExist && context != null ? AntiUtil.getPk(context) : null;
    }

    public static String buildVersionedUrl(Context context, String url) {
        String newUrl = "";
        if (!TextUtils.isEmpty(url)) {
            newUrl = url;
            StringBuilder sbUrl = new StringBuilder(newUrl);
            if (newUrl.contains("?")) {
                sbUrl.append("&");
            } else {
                sbUrl.append("?");
            }

            sbUrl.append("v=").append(SystemInfo.versionName);
            newUrl = sbUrl.toString();
            newUrl = AppConfigUtil.getAntiCheatUrl(context, newUrl);
            // An empty result from getAntiCheatUrl falls back to the versioned URL. An empty input
            // gives an empty string, never null.
            if (TextUtils.isEmpty(newUrl)) {
                newUrl = sbUrl.toString();
            }
        }

        return newUrl;
    }

    public static native String composeUrl(Context context, String urlStr);

    public static native String getPk(Context context);
}
