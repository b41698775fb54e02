/*
 * Keeps a static cache of launchable installed apps, minus this app and one fixed package, and
 * searches it by label. The cache is filled either on the background pool through AppListLoadTask
 * or inline, and search fills it inline when it is empty. Every public entry first rereads the
 * app-list setting through refreshEnabled. When the setting is off, loading does nothing and
 * search returns an empty list. Search builds a new result list on each call and also keeps it in
 * a static field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalAppRepository {
    private static boolean listEnabled = BrowserSettings.getInstance().isAppListEnabled();
    static ArrayList<AppInfoItem> appCache = new ArrayList<>();
    private static ArrayList<AppInfoItem> searchResults;

    public static boolean refreshEnabled() {
        listEnabled = BrowserSettings.getInstance().isAppListEnabled();
        return listEnabled;
    }

    public static ArrayList<AppInfoItem> getCachedApps() {
        return appCache;
    }


    /**
     * Synchronized on the class, so a background load and a load started by search never scan at
     * the same time. Any exception during the scan ends it and returns the apps gathered so far,
     * possibly none.
     */
    static synchronized ArrayList<AppInfoItem> loadInstalledApps(Context context) {
        ArrayList<AppInfoItem> resultList = new ArrayList<AppInfoItem>();
        try {
            List<ApplicationInfo> listApps = LocalAppUtil.queryInstalledApplications(context, 0);
            for (ApplicationInfo appInfo : listApps) {
                String label = (String) appInfo.loadLabel(context.getPackageManager());
                String packagename = appInfo.packageName;
                // Skips this app's own package and one fixed package name.
                if (packagename.equals(context.getPackageName()) || packagename.equals("com.qihoo.expressbrowser")) {
                    continue;
                }
                Intent appIntent = null;
                try {
                    appIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
                } catch (Exception e) {
                }
                // Packages with no launch intent are left out.
                if (appIntent != null) {
                    AppInfoItem item = new AppInfoItem();
                    item.label = label.trim();
                    item.packageName = packagename;
                    // Labels over 15 characters lose their spaces. For example, the trimmed
                    // 21-character "My Very Long App Name" becomes "MyVeryLongAppName", while "My
                    // App" stays as it is.
                    if (item.label.length() > 15) {
                        item.label = item.label.replaceAll(" ", "");
                    }
                    resultList.add(item);
                }
            }
        } catch (Exception e) {
            CrashLogger.error("LocalAppRepository", e.getMessage());
        }

        return resultList;
    }

    /**
     * Load app list, on the background pool if executeOnBkgPool is set
     */
    public static void loadApps(Context context, boolean executeOnBkgPool) {
        if (refreshEnabled()) {
            if (executeOnBkgPool) {
                final AppListLoadTask listLoader = new AppListLoadTask(context);
                // appCache keeps its old contents until the background task replaces it.
                ThreadPoolManager.getInstance().executeOnBkgPool(listLoader);
            } else {
                appCache = loadInstalledApps(context);
            }
        }
    }

    public static ArrayList<AppInfoItem> search(Context context, String keyword) {
        searchResults = new ArrayList<AppInfoItem>();
        if (!refreshEnabled() || TextUtils.isEmpty(keyword) || context == null) {
            return searchResults;
        }

        // An empty cache triggers a synchronous scan on the caller's thread before filtering.
        if (appCache.size() == 0) {
            synchronized (LocalAppRepository.class) {
                loadApps(context, false);
            }

            filterApps(keyword, appCache, searchResults);
        } else {
            filterApps(keyword, appCache, searchResults);
        }
        return searchResults;
    }

    private static synchronized void filterApps(String keyword, List<AppInfoItem> raw, List<AppInfoItem> result) {
        if (!refreshEnabled()) {
            return;
        }
        // Case-insensitive substring match on the label: the keyword "mAp" matches both "Maps" and
        // "Bitmap Tool".
        for (int i = 0; i < raw.size(); i++) {
            if (raw.get(i).label.toLowerCase().contains(keyword.toLowerCase())) {
                result.add(raw.get(i));
            }
        }
    }
}
