package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.List;

/**
 * Package facts the wake-up code needs: running processes, full service class names, signing
 * digests and this app's version.
 */
public class PackageHelper {

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }

    /**
     * A name starting with "." is relative to the package, as in a manifest; a name without a dot
     * is a class of the package itself; any other name is already complete.
     */
    public static String resolveServiceName(Context context, String packageName, String serviceName) {
        if (serviceName == null || serviceName.length() == 0) {
            return null;
        }
        if (serviceName.startsWith(".")) {
            return packageName + serviceName;
        }
        if (serviceName.indexOf('.') < 0) {
            return packageName + "." + serviceName;
        }
        return serviceName;
    }

    /** Lowercase hex MD5 of the package's first signing certificate; null when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getSignatureMd5(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return Md5Util3.md5Hex(signatures[0].toByteArray());
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
