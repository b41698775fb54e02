package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            result = (packageInfo != null);
        } catch (Exception e) {}
        return result;
    }
}
