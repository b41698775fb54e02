package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.qihoo.browser.activity.DefaultBrowserSettingActivity;

/**
 * Makes this app the default browser. Android decides that itself: the user clears the default of
 * the app that holds it now (its app details screen) and then picks this app, "always", in the
 * chooser that opening a web link shows.
 */
public class BrowserDefaultManager {
    private static final BrowserDefaultManager INSTANCE = new BrowserDefaultManager();
    private static final Uri PROBE = Uri.parse("http://");

    public static BrowserDefaultManager getInstance() {
        return INSTANCE;
    }

    /** Package of the app that opens web links now, or null when Android would ask. */
    private String currentDefault(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, PROBE), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** From settings: already default, ask Android's chooser, or guide through clearing another app's default. */
    public void setAsDefault(Activity activity) {
        String current = currentDefault(activity);
        if (activity.getPackageName().equals(current)) {
            return; // already the default
        }
        if (current == null) {
            saveDefaultBrowser(activity);
        } else {
            Intent intent = new Intent(activity, DefaultBrowserSettingActivity.class);
            intent.putExtra("defaultBrowserName", current);
            activity.startActivity(intent);
        }
    }

    /** From the default-browser dialog: the same flow as the settings entry. */
    public void setDefaultBrowser(Context context) {
        if (context instanceof Activity) {
            setAsDefault((Activity) context);
        } else {
            Intent intent = new Intent(context, DefaultBrowserSettingActivity.class);
            intent.putExtra("defaultBrowserName", currentDefault(context));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the app details of the app holding the default, where its default can be cleared. */
    public void setDefaultBrowser(String packageName, Activity activity) {
        if (packageName == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /** Opens a web link so Android shows its chooser, where this app can be picked for always. */
    public void saveDefaultBrowser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CrashLogger.debug("BrowserDefaultManager", "no activity for web links");
        }
    }
}
