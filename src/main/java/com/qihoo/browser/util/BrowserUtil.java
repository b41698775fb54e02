/*
 * Gathers browser helpers behind a lazily created singleton: a click debouncer, a settings switch
 * passthrough, install checks and launchers for three companion apps by package and component
 * name, and a static URL signer. signUrl needs the package key from AntiUtil and caches it in a
 * static field after the first non-empty result. It then appends ts, wid, phonebill and sign
 * parameters. The click state is static, so every caller shares one debounce window.
 */
package com.qihoo.browser.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.AppConfigUtil;
import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.Md5Utility;
import unnamed.Logger;
import unnamed.ServerTimeSync;
import unnamed.ShareUtil2;
import unnamed.SystemInfo;

public class BrowserUtil {
    private BrowserUtil() {
    }

    private static long clickTime;
    private static long currentClickTime = 0;
    private static long clickInterval = 800;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static BrowserUtil instance = null;
    private static String wkSHA1 = null;

    public static BrowserUtil getInstance() {
        if (instance == null) {
            synchronized (BrowserUtil.class) {
                if (instance == null) {
                    instance = new BrowserUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Compares against the last accepted click, not the last call. With clicks at 1000, 1500 and
     * 1900 ms, 1500 is frequent (500 < 800) and leaves clickTime at 1000. 1900 is not (900) and
     * becomes the new clickTime. A difference of zero or less also counts as a fresh click.
     */
    public boolean isFrequentClick() {
        boolean isFrequent = false;
        currentClickTime = System.currentTimeMillis();
        long diffClickTime = currentClickTime - clickTime;
        if (diffClickTime < clickInterval && diffClickTime > 0) {
            isFrequent = true;
        } else {
            clickTime = currentClickTime;
        }
        return isFrequent;
    }

    public void setSwitchEnabled(boolean enable) {
        BrowserSettings.getInstance().setSwitchEnabled(enable);
    }

    public boolean isSwitchEnabled() {
        return BrowserSettings.getInstance().isSwitchEnabled();
    }

    public boolean isAppStoreInstalled(Context context) {
        // A null context reports the app as not installed.
        return context != null
                && ShareUtil2.isPackageInstalled(context, "com.qihoo.appstore");
    }

    public boolean isPermMgrInstalled(Context context) {
        return context != null
                && ShareUtil2.isPackageInstalled(context, "com.qihoo.permmgr");
    }

    public boolean isCleanAndroidInstalled(Context context) {
        return context != null
                && ShareUtil2.isPackageInstalled(context, "com.qihoo.cleandroid_cn");
    }

    /**
     * Launch failures, such as the app not being installed, are caught and logged instead of
     * thrown.
     */
    public void openAppStore(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra("from", "360AndroidBrowser");
                intent.putExtra("activityKey", "home");
                intent.setComponent(new ComponentName("com.qihoo.appstore",
                        "com.qihoo.appstore.activities.MainActivity"));

                context.startActivity(intent);
            } catch (Exception exception) {
                Logger.error("BrowserUtil", exception.getMessage());
            }
        }
    }

    public void openPermMgr(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.qihoo.permmgr",
                        "com.qihoo.root.SplashActivity"));

                context.startActivity(intent);
            } catch (Exception exception) {
                Logger.error("BrowserUtil", exception.getMessage());
            }
        }
    }

    public void openCleanAndroid(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.qihoo.cleandroid_cn",
                        "com.qihoo360.mobilesafe.opti.ui.main.AppEnterActivity"));

                context.startActivity(intent);
            } catch (Exception exception) {
                Logger.error("BrowserUtil", exception.getMessage());
            }
        }
    }

    /**
     * Returns null on an empty URL, a missing app context or package key, or any empty hash or
     * sorted query. Otherwise the result has the form url&ts=T&wid=W&phonebill=1&sign=S, with
     * parameters always joined by "&", never "?".
     */
    public static String signUrl(String urlStr) {
        Logger.debugInfo("debug_jni", "urlStr = " + urlStr);
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        } else {
            String newUrlStr = null;

            if (TextUtils.isEmpty(wkSHA1)) {
                if (AppGlobals.appContext != null) {
                    // This local shadows the static field, which is why the assignment below names
                    // BrowserUtil.wkSHA1 explicitly. Once the key is cached, later calls skip the
                    // native lookup.
                    String wkSHA1 = AntiUtil
                            .getPackageKey(AppGlobals.appContext);

                    if (TextUtils.isEmpty(wkSHA1)) {
                        return null;
                    } else {
                        BrowserUtil.wkSHA1 = wkSHA1;
                    }
                } else {
                    return null;
                }
            }

            String signTimeStr = "ts=";
            StringBuilder signTimeSB = new StringBuilder();
            signTimeSB.append("&").append(signTimeStr);
            String signTimeStamp = ServerTimeSync.getAntiCheatTimestamp();
            newUrlStr = urlStr + signTimeSB + signTimeStamp;

            String widStr = "wid=";
            StringBuffer widSB = new StringBuffer();
            widSB.append("&").append(widStr);
            String verifyStr = SystemInfo.getVerifyId();
            // wid is added only when "&wid=" is not already in the URL, but the verify id still
            // goes into the hash either way.
            if (!newUrlStr.contains(widSB)) {
                newUrlStr += widSB + verifyStr;
            }

            String phoneStr = "phonebill=1";
            StringBuffer phoneNumSB = new StringBuffer();
            phoneNumSB.append("&").append(phoneStr);
            newUrlStr += phoneNumSB;

            // The key hash mixes the verify id, the cached package key and the same timestamp
            // written into ts.
            String wkStr = verifyStr + wkSHA1 + signTimeStamp;
            String wkMD5 = Md5Utility.md5(wkStr);

            if (TextUtils.isEmpty(wkMD5)) {
                Logger.debugInfo("debug_jni", "wktMD5 = null");
                return null;
            } else {
                // The sign is computed over the sorted query before the sign parameter itself is
                // appended, so sign is never part of its own input.
                String prepare = AppConfigUtil.sortUrlQuery(newUrlStr);

                if (TextUtils.isEmpty(prepare)) {
                    Logger.debugInfo("debug_jni", "prepare = null");
                    return null;
                } else {
                    String token = Md5Utility.md5(prepare + wkMD5);
                    Logger.debugInfo("debug_jni", "token = " + token);

                    if (!TextUtils.isEmpty(token)) {
                        String signStr = "sign=";
                        StringBuffer signSB = new StringBuffer();
                        signSB.append("&").append(signStr);
                        newUrlStr += signSB + token;

                        return newUrlStr;
                    } else {
                        return null;
                    }
                }
            }
        }
    }
}
