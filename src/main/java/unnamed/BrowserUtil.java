/*
 * Lazily creates one shared instance that debounces rapid clicks, forwards a rapid-click flag to
 * BrowserSettings, and checks for and launches three fixed external apps by package name. The
 * debounce timestamps are static, so all callers share them. Install checks go through ShareUtil2.
 * Each launcher sends an explicit-component intent and logs failures instead of throwing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BrowserUtil {
    /**
     * volatile makes sure no thread can see a half-built instance through the unlocked check in
     * getInstance.
     */
    private static volatile BrowserUtil instance;
    private static long clickTime;
    private static long lastClickTime;
    private static long minInterval;

    static {
        minInterval = 800;
        instance = null;
    }

    private BrowserUtil() {
    }

    public static BrowserUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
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
     * Returns true when called within 800 ms of the last accepted click. Only accepted clicks move
     * lastClickTime, so a burst is measured from its first click. Example: accepted at 1000, calls
     * at 1500 and 1700 return true, and 1800 is accepted. A difference of zero or less counts as
     * accepted.
     */
    public boolean isRapidClick() {
        clickTime = System.currentTimeMillis();
        long diffTime = clickTime - lastClickTime;
        if (diffTime < minInterval && diffTime > 0) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    public void setFlag(boolean value) {
        BrowserSettings.getInstance().setRapidFlag(value);
    }

    public boolean isFlagSet() {
        return BrowserSettings.getInstance().isRapidFlag();
    }

    public boolean isAppStoreInstalled(Context ctx) {
        // A null context is reported as not installed rather than failing.
        if (ctx == null) {
            return false;
        }
        return ShareUtil2.isPackageInstalled(ctx, "com.qihoo.appstore");
    }

    public boolean isPermMgrInstalled(Context ctx) {
        if (ctx == null) {
            return false;
        }
        return ShareUtil2.isPackageInstalled(ctx, "com.qihoo.permmgr");
    }

    public boolean isCleanerInstalled(Context ctx) {
        if (ctx == null) {
            return false;
        }
        return ShareUtil2.isPackageInstalled(ctx, "com.qihoo.cleandroid_cn");
    }

    public void openAppStore(Context ctx) {
        if (ctx != null) {
            try {
                Intent intent = new Intent();
                // NEW_TASK is required when ctx is not an Activity, such as an application
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", "360AndroidBrowser");
                intent.putExtra("activityKey", "home");
                intent.setComponent(new ComponentName("com.qihoo.appstore", "com.qihoo.appstore.activities.MainActivity"));
                // A missing or unreachable target activity throws here, and the exception is
                // logged and swallowed.
                ctx.startActivity(intent);
            } catch (Exception e) {
                CrashLogger.error("BrowserUtil", e.getMessage());
            }
        }
    }

    public void openPermMgr(Context ctx) {
        if (ctx != null) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.qihoo.permmgr", "com.qihoo.root.SplashActivity"));
                ctx.startActivity(intent);
            } catch (Exception e) {
                CrashLogger.error("BrowserUtil", e.getMessage());
            }
        }
    }

    public void openCleaner(Context ctx) {
        if (ctx != null) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.qihoo.cleandroid_cn", "com.qihoo360.mobilesafe.opti.ui.main.AppEnterActivity"));
                ctx.startActivity(intent);
            } catch (Exception e) {
                CrashLogger.error("BrowserUtil", e.getMessage());
            }
        }
    }
}
