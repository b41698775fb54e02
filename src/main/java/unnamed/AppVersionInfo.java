package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This app's name and version as the package manager reports them ("appName", "versionName";
 * missing when they can't be read).
 */
public class AppVersionInfo {
    public static Map<String, String> getAppInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", pkg.versionName);
            ApplicationInfo app = context.getApplicationInfo();
            info.put("appName", String.valueOf(pm.getApplicationLabel(app)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
