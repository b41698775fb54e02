/*
 * Builds a javascript: snippet that defines a page variable mapping each launchable installed
 * package to its version code and name, and stores it in openInAppScript for JavascriptInjector.
 * The package list comes from queryInstalledApplications, which sorts all installed applications
 * by display name and filters them by a flag. refreshAppList runs the build either inline or on
 * the background pool through AppScriptTask. Both paths write the same static field, which keeps
 * its previous value if the build throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAppUtil {
    /**
     * Empty until the first build; JavascriptInjector treats an empty value as not built.
     */
    static String openInAppScript = "";
    private static ArrayList<AppInfoItem> cachedApps;

    public static ArrayList<AppInfoItem> getInstalledAppInfos(Context ctx) {
        ArrayList<AppInfoItem> resultList;
        // A non-empty cachedApps is returned as it is, with no scan.
        if (cachedApps != null && cachedApps.size() > 0) {
            resultList = cachedApps;
        } else {
            resultList = new ArrayList<AppInfoItem>();
            PackageManager pm = ctx.getPackageManager();

            try {
                List<ApplicationInfo> listApps = queryInstalledApplications(ctx, 0);
                // Unlike LocalAppRepository, this scan keeps this app's own package and does not
                // trim or shorten labels.
                for (ApplicationInfo appInfo : listApps) {
                    String label = (String) appInfo.loadLabel(ctx.getPackageManager());
                    String packagename = appInfo.packageName;
                    Intent appIntent = null;
                    try {
                        appIntent = ctx.getPackageManager().getLaunchIntentForPackage(packagename);
                    } catch (Exception e) {
                    }
                    // Only packages with a launch intent are listed.
                    if (appIntent != null) {
                        AppInfoItem item = new AppInfoItem();
                        item.packageName = packagename;
                        item.label = label;

                        try {
                            // If the version lookup fails, the item is still added, with
                            // versionCode 0 and versionName null.
                            PackageInfo pkgInfo = pm.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);

                            item.versionCode = pkgInfo.versionCode;
                            item.versionName = pkgInfo.versionName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        resultList.add(item);
                    }
                }
                // Reached only when the loop finishes without an exception. It leaves cachedApps
                // empty, so the check above leads to a new scan on the next call.
                cachedApps = new ArrayList<AppInfoItem>();
            } catch (Exception e) {
                // On failure the apps gathered before the exception are still returned.
                CrashLogger.error("LocalAppUtil", e.getMessage());
            }
        }
        return resultList;
    }

    public static void refreshAppList(Context context, boolean executeOnBkgPool) {
        if (executeOnBkgPool) {
            final AppScriptTask scriptTask = new AppScriptTask(context);
            ThreadPoolManager.getInstance().executeOnBkgPool(scriptTask);
        } else {
            buildOpenInAppScript(context);
        }
    }

    /**
     * Builds one JSON object keyed by package name, for example
     * {"com.example.app":{"version_code":3,"version_name":"1.2"}}, and wraps it in a javascript:
     * URL that declares openinapp_packagename_list. A package listed twice keeps its last entry. A
     * null versionName leaves that key out, since org.json's put with null removes the mapping.
     */
    static void buildOpenInAppScript(Context context) {
        try {
            ArrayList<AppInfoItem> appInfos = getInstalledAppInfos(context);
            if (appInfos != null) {
                JSONObject script = new JSONObject();
                for (AppInfoItem info : appInfos) {
                    try {
                        JSONObject version = new JSONObject();
                        version.put("version_code", info.versionCode);
                        version.put("version_name", info.versionName);
                        script.put(info.packageName, version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String javascript = "javascript:var openinapp_packagename_list=" + script.toString();
                openInAppScript = javascript;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    /**
     * Returns the installed applications sorted by display name and filtered by filterFlag:
     * 0 all, 1 system, 2 user and updated system, 3 on external storage; null otherwise.
     */
    public static List<ApplicationInfo> queryInstalledApplications(Context context, int filterFlag) {
        // Returns null when the package query fails or the flag is outside 0 to 3, so callers that
        // iterate the result must handle null.
        List<ApplicationInfo> applications = null;
        PackageManager packageManager = context.getPackageManager();

        List<ApplicationInfo> origAppList = null;
        try {
            origAppList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If sorting throws, the list keeps the order the package manager returned.
        if (origAppList != null) {
            try {
                Collections.sort(origAppList, new ApplicationInfo.DisplayNameComparator(packageManager));
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (filterFlag) {
                case 1:
                    //系统软件
                    applications = new ArrayList<ApplicationInfo>();
                    applications.clear();
                    for (ApplicationInfo app : origAppList) {
                        if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {

                            applications.add(app);
                        }
                    }
                    break;
                case 2:
                    //用户软件及已升级的系统应用
                    applications = new ArrayList<ApplicationInfo>();
                    applications.clear();
                    for (ApplicationInfo app : origAppList) {
                    	// System apps are kept here only when they were updated; every non-system
                    	// app is kept.
                    	if ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    		if((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                    			applications.add(app);
                    	} else {
                    		applications.add(app);
                    	}
                    }
                    break;
                case 3:
                    //外置软件
                    applications = new ArrayList<ApplicationInfo>();
                    applications.clear();
                    for (ApplicationInfo app : origAppList) {
                        if ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                            applications.add(app);
                        }
                    }
                    break;

                case 0:
                    //全部软件
                    applications = new ArrayList<ApplicationInfo>();
                    applications.clear();
                    for (ApplicationInfo app : origAppList) {
                        applications.add(app);
                    }
                    break;
                default:
                    break;
            }
        }

        return applications;
    }
}
