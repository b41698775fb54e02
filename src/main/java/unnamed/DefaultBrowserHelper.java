package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.qihoo.browser.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers which app opens web links now (the default browser), and prompts a user who came from the
 * PC connect page to make this app the default; the prompt state is reset on upgrade.
 */
public class DefaultBrowserHelper {
    private static final DefaultBrowserHelper INSTANCE = new DefaultBrowserHelper();
    private static final String PREFS = "default_browser_helper";

    public static DefaultBrowserHelper getInstance() {
        return INSTANCE;
    }

    /** Package of the app that opens web links now, or "" when Android would ask. */
    public String getDefaultBrowserPackage(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    public int countPreferredActivities(Context context, String packageName) {
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> names = new ArrayList<ComponentName>();
        context.getPackageManager().getPreferredActivities(filters, names, packageName);
        return names.size();
    }

    public String getTopActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isDefaultBrowser(Context context) {
        return context.getPackageName().equals(getDefaultBrowserPackage(context));
    }

    /** Asks once (per installed version) to make this app the default browser, unless it already is. */
    public void showPcConnectPrompt(Activity activity) {
        android.content.SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("pc_connect_prompted", false) || isDefaultBrowser(activity)) {
            return;
        }
        CustomPrefs.commit(prefs.edit().putBoolean("pc_connect_prompted", true));
        DialogUtil.showDefaultBrowserDialog(activity);
    }

    public void clearPrefs(Context context) {
        CustomPrefs.commit(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear());
    }
}
