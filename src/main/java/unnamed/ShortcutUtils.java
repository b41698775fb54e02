/*
 * Adds, removes and detects launcher home-screen shortcuts. Adding and removing work by
 * broadcasting INSTALL_SHORTCUT or UNINSTALL_SHORTCUT intents that wrap a launch intent, a label
 * and an icon. Detecting works by querying the launcher's favorites content provider for a row
 * whose title matches and whose intent mentions a package name. Three lookups find that provider
 * by scanning installed packages: by authority substring (first hit or ranked by launcher kind) or
 * by READ_SETTINGS permission. addShortcut calls hasShortcut first and shows a toast instead of
 * broadcasting when a match exists.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class ShortcutUtils {
    static final String TAG = ShortcutUtils.class.getSimpleName();
    public static final String[] LAUNCHER_AUTHORITIES = new String[] {
                                    "com.android.qihoo360.settings",
                                    "com.qihoo360.home.settings",
                                    "com.android.launcher2.settings",
                                    "com.android.launcher.settings",
                                    "com.nemustech.launcher.settings",
                                    "com.qihoo360.launcher.settings",
                                    "org.adwfreak.launcher.settings",
                                    "com.htc.launcher.settings",
                                    "com.gau.go.launcherex.settings",
                                    "com.fede.launcher.settings",
                                    "com.anddoes.launcher.settings",
                                    "com.sec.android.app.launcher.settings",
                                    "com.sec.android.app.twlauncher.settings",
                                    "com.htc.launcher.settings",
                                    "com.lenovo.launcher.settings",
                                    "com.lenovo.launcher2.settings"
    };

    /**
     * For one fixed channel id only a log line is written; every other channel runs
     * DefaultDeskShortcutTask's checkDefaultDesk with an empty argument array.
     */
    public static void installShortcut(Context ctx){
        if("900089".equals(SystemInfo.channelId)){
            CrashLogger.info(TAG, "\u6735\u552f\u7b11\u7b11\u4e0d\u9700\u8981\u521b\u5efa\u5feb\u6377\u65b9\u5f0f");
        }else{
            DefaultDeskShortcutTask installTask = new DefaultDeskShortcutTask(ctx);
            installTask.checkDefaultDesk(new Void[0]);
        }
    }

    /**
     * Wraps a launch intent for AddShortCutActivity in an UNINSTALL_SHORTCUT broadcast. That
     * launch intent's label comes from a string resource and its icon is the launcher icon.
     */
    public static void createBrowserShortcut(Context context) {
        Intent intent = createLaunchIntent(context,
                "com.qihoo.freebrowser.action.SHORTCUT", AddShortCutActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.sendBroadcast(buildUninstallIntent(context, intent,
                R.string.shortcut_utils_build_uninstall_intent, R.drawable.ic_launcher));
    }

    /**
     * Resolves the label resource to text, passes no bitmap and then adds the icon as a resource
     * reference rather than a bitmap.
     */
    private static Intent buildUninstallIntent(Context context, Intent intent,
            int resName, int resIcon) {
        final Intent invokeIntent = buildUninstallIntentWithName(intent,
                context.getString(resName), null);
        invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, resIcon));
        return invokeIntent;
    }

    private static Intent buildUninstallIntentWithName(Intent intent,
            String shortCutName, Parcelable bmp) {
        final Intent invokeIntent = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // An empty name is replaced by a fixed label on devices DeviceUtils flags and by a single
        // tab elsewhere, so the extra is never empty.
        if (TextUtils.isEmpty(shortCutName)) {
            if (DeviceUtils.isZteDevice() || DeviceUtils.isSpecialLauncherDevice()) {
                invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "添加");
            } else {
                invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "\t");
            }
        } else {
            invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
        }

        if (bmp != null) {
            // 自定义Icon
            invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
        }
        invokeIntent.putExtra("duplicate", false);
        return invokeIntent;
    }
    
    /**
     * Launchers receive both the app_name label and a launcher intent for a fixed component to
     * identify which shortcut to remove.
     */
    public static void removeMainShortcut(Context context) {
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
        Intent launcherIntent = new Intent();
        launcherIntent.setComponent(new ComponentName("com.qihoo.browser", "com.qihoo360.browser.BrowserMain"));
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        context.sendBroadcast(intent);
    }

    /**
     * Same as removeMainShortcut, except that the target component is the BrowserActivity class in
     * place of the main entry class.
     */
    public static void removeBrowserActivityShortcut(Context context) {
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
        Intent launcherIntent = new Intent();
        launcherIntent.setComponent(new ComponentName("com.qihoo.browser", "com.qihoo360.browser.BrowserActivity"));
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        context.sendBroadcast(intent);
    }
    
    /**
     * Builds an explicit ACTION_MAIN intent for a class in the caller's package. The data URI is
     * set only when the string is non-empty, so a page address passed here becomes the intent's
     * data.
     */
    public static Intent createLaunchIntent(Context context,
            String actionUriString, String className) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, className);
        if (!TextUtils.isEmpty(actionUriString)) {
            intent.setData(Uri.parse(actionUriString));
        }
        return intent;
    }

    /**
     * Install counterpart of buildUninstallIntent; the icon is passed as a resource reference, not
     * a bitmap.
     */
    static Intent buildInstallIntent(Context context, Intent intent, int resName,
            int resIcon) {
        final Intent invokeIntent = buildInstallIntentWithName(intent,
                context.getString(resName), null);
        invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                context, resIcon));
        return invokeIntent;
    }

    private static Intent buildInstallIntentWithName(Intent intent,
            String shortCutName, Parcelable bmp) {
        final Intent invokeIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        if (TextUtils.isEmpty(shortCutName)) {
            if (DeviceUtils.isZteDevice() || DeviceUtils.isSpecialLauncherDevice()) {
                invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "添加");
            } else {
                invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "\t");
            }
        } else {
            invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
        }
        if (bmp != null) {
            // 自定义Icon
            invokeIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
        }
        // Standard launcher extra asking the launcher not to add a second copy of the same
        // shortcut.
        invokeIntent.putExtra("duplicate", false);
        return invokeIntent;
    }

    /**
     * Returns true only when an install broadcast was sent, which does not confirm the launcher
     * created it. It returns false for a null context, an empty title or URL, a null icon, or an
     * existing shortcut, and the last case also shows a toast.
     */
    public static boolean addShortcut(Context context, String title, String url,
            Parcelable bmp, boolean hasSpecialChannel) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || bmp == null) {
            return false;
        }

        final boolean hasCreated = hasShortcut(context, title);
        if (hasCreated) {
            String toastFormat = context.getResources().getString(
                    R.string.toast_add_homepage_shortcut_already);
            // Title is already known to be non-empty here, so it always fills the placeholder in
            // the toast text.
            toastFormat = String.format(toastFormat, TextUtils.isEmpty(title) ? "" : title);
            ToastManager.getInstance().show(context, toastFormat );
        } else {
            final Intent intent = createLaunchIntent(context, url, BrowserActivity.class.getName());
            // NEW_TASK lets the launcher start the activity from outside an activity context;
            // CLEAR_TOP reuses an existing BrowserActivity instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final Intent invokeIntent = buildInstallIntentWithName(intent, title, bmp);
            String defaultLauncherPackage = BrowserUtils.getDefaultLauncherPackage(context);
            
            // Restricting delivery to the default launcher keeps other installed launchers from
            // also adding the shortcut; with no default found, the broadcast goes to every
            // receiver.
            if (defaultLauncherPackage != null && !TextUtils.isEmpty(defaultLauncherPackage)) {
                invokeIntent.setPackage(defaultLauncherPackage);
            }
            if (hasSpecialChannel) {
                // Adds the caller's package name under "from" only when the caller passes
                // hasSpecialChannel.
                invokeIntent.putExtra("from", context.getPackageName());
            }
            context.sendBroadcast(invokeIntent);
            return true;
        }
        return false;
    }

    /**
     * Fallback used when hasShortcut throws. It matches on the caller's own package name instead
     * of the fixed one. If no provider holds READ_SETTINGS, the authority becomes "null", the
     * query fails inside the try, and false is returned.
     */
    private static boolean hasShortcutLegacy(Context context, String title) {
        boolean hasShortcut = false;
        final String packageName = context.getPackageName();
       String AUTHORITY = findAuthorityByPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        Cursor cursor = null;
        try {
            // The selection asks for rows where title equals the given title and the intent column
            // contains the package name, for example title "News" with intent like "%pkg%".
            String uriStr = "content://" + AUTHORITY + "/favorites?notify=true";
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(Uri.parse(uriStr), new String[] {
                    "title", "iconResource",
            }, "title" + "=? and " + "intent" + " like ?", new String[] {
                    title, "%" + packageName + "%",
            }, null);

            if (cursor != null && cursor.getCount() > 0) {
                hasShortcut = true;
                CrashLogger.debug(TAG, "the shortCut of" + title + "has been created!");
            }
        } catch (Exception e) {
            CrashLogger
                    .error(TAG, "exception: " + e.getMessage());
        } finally {
           if (cursor != null) {
        	   cursor.close();
           }
        }
        return hasShortcut;
    }

    /**
     * Tries up to three providers in order. These are the first authority found by
     * findLauncherAuthority, or findSettingsAuthority if that is null, and then the READ_SETTINGS
     * provider if the first query finds no rows. Any exception hands over to hasShortcutLegacy.
     */
    public static boolean hasShortcut(Context context, String title) {
        boolean hasShortcut = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String authority = findLauncherAuthority(context);
            CrashLogger.debug(TAG, "AUTHORITY = " + authority);
            if (authority == null) {
                authority = findSettingsAuthority(context);
            }

            // Matching uses this fixed package name, unlike hasShortcutLegacy, which uses the
            // running app's package.
            final String packageName = "com.qihoo.browser";
            String uriStr = "content://" + authority + "/favorites?notify=true";
            cursor = resolver.query(Uri.parse(uriStr), new String[] {
                    "title", "iconResource",
            }, "title" + "=? and " + "intent" + " like ?", new String[] {
                    title, "%" + packageName + "%",
            }, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasShortcut = true;
                CrashLogger.debug(TAG, "the shortCut of" + title + "has been created!");
            } else {
            	// 兼容性问题处理
                CursorUtil.closeQuietly(cursor);
                String compatibleAuthority = findAuthorityByPermission(context, "com.android.launcher.permission.READ_SETTINGS");
                uriStr = "content://" + compatibleAuthority + "/favorites?notify=true";
                cursor = resolver.query(Uri.parse(uriStr), new String[] {
                        "title", "iconResource",
                }, "title" + "=? and " + "intent" + " like ?", new String[] {
                        title, "%" + packageName + "%",
                }, null);
                if (cursor != null && cursor.getCount() > 0) {
                    hasShortcut = true;
                    CrashLogger.debug(TAG, "the shortCut of" + title + "has been created!");
                }
            }
        } catch (Exception e) {
            CrashLogger.error(TAG, "exception: " + e.getMessage());
            // Exceptions such as a SecurityException from a provider that requires a permission
            // lead to the legacy query instead of a plain false.
            hasShortcut = hasShortcutLegacy(context, title);
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return hasShortcut;
    }

    /**
     * 根据authority名称查找并返回桌面对应的authority
     * 
     * @param context
     * @return
     *   桌面对应的authority
     */
    public static String findLauncherAuthority(Context context) {
        // Returns the first matching authority in whatever order PackageManager lists packages and
        // providers. When several launchers are installed, the result therefore follows that order
        // rather than a preference, and an OutOfMemoryError while listing yields null.
        String authority = null;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);

            for (PackageInfo info : packageInfoList) {
                ProviderInfo [] providerInfoArr = info.providers;
                if (providerInfoArr != null) {
                    for  (ProviderInfo providerInfo : providerInfoArr) {
                        String authorityTemp = providerInfo.authority;
                        if (!TextUtils.isEmpty(authorityTemp)) {
                            if ((authorityTemp.contains(".launcher.settings")
                                    || authorityTemp.contains(".launcher2.settings")
                                    || authorityTemp.contains(".launcher3.settings"))) {
                                authority = authorityTemp;
                                // This break leaves only the provider loop; the null check after
                                // it stops the package loop.
                                break;
                            } 
                        }
                    }
                }
                if (authority != null) {
                    break;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return authority;
    }
    
    /**
     * Returns the first provider whose read or write permission equals the given one. A null
     * permission returns null at once, and an exception while scanning also leaves null.
     */
    private static String findAuthorityByPermission(Context context, String launcherSettingPermission) {
        String authority = null;
        if (launcherSettingPermission == null) {
            return authority;
        }
        
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);

            if (packageInfoList != null) {
                for (PackageInfo info : packageInfoList) {
                    ProviderInfo[] providerInfoArr = info.providers;
                    if (providerInfoArr != null) {
                        for (ProviderInfo providerInfo : providerInfoArr) {
                            if ((launcherSettingPermission.equals(providerInfo.readPermission) )
                                    || (launcherSettingPermission.equals(providerInfo.writePermission) )) {
                                authority = providerInfo.authority;
                                break;
                            }

                        }
                    }
                    if (authority != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return authority;
    }

    /**
     * Prefers a ".launcher3.settings" authority, then ".launcher2.settings", then
     * ".launcher.settings", keeping the first of each kind. For example, [a.launcher.settings,
     * b.launcher2.settings] gives b.launcher2.settings. Without any of them it returns the first
     * authority ending in ".settings", or null. Exceptions are not caught here.
     */
    public static String findSettingsAuthority(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);

        List<String> selectedAAuthority = new ArrayList<String>();
        for (PackageInfo info : packageInfoList) {
            ProviderInfo[] providerInfoArr = info.providers;
            if (providerInfoArr != null) {
                for (ProviderInfo providerInfo : providerInfoArr) {
                    String authorityTemp = providerInfo.authority;
                    if (!TextUtils.isEmpty(authorityTemp)) {
                        if ((authorityTemp.contains(".launcher.settings")
                                || authorityTemp.contains(".launcher2.settings")
                                || authorityTemp.contains(".launcher3.settings"))) {
                            selectedAAuthority.add(authorityTemp);
                        } 
                    }
                }
            }
        }
        String finalAuthority = null;
        String launcher3SettingAuthority = null;
        String launcherSettingAuthority = null;
        String launcher2SettingAuthority = null;
        // launcher3 优先，其次 launcher2，最后 launcher
        for (String authority : selectedAAuthority) {
            // The isEmpty checks keep the first authority of each kind; only the launcher3 kind is
            // written straight to finalAuthority, because it needs no further ranking.
            if (authority.contains(".launcher3.settings") && TextUtils.isEmpty(launcher3SettingAuthority)) {
                launcher3SettingAuthority = authority;
                finalAuthority = launcher3SettingAuthority;
            }
            else if (authority.contains(".launcher2.settings") && TextUtils.isEmpty(launcher2SettingAuthority)) {
                launcher2SettingAuthority = authority;
            }
            else if (authority.contains(".launcher.settings") && TextUtils.isEmpty(launcherSettingAuthority)) {
                launcherSettingAuthority = authority;
            }
        }
        if (TextUtils.isEmpty(finalAuthority)) {
            if (!TextUtils.isEmpty(launcher2SettingAuthority)) {
                finalAuthority= launcher2SettingAuthority;
            } else {
                if (!TextUtils.isEmpty(launcherSettingAuthority)) {
                    finalAuthority = launcherSettingAuthority;
                }
            }
        }
        // This last pass accepts any authority ending in ".settings", including ones that belong
        // to packages other than launchers.
        if (TextUtils.isEmpty(finalAuthority)) {
            for (PackageInfo info : packageInfoList) {
                ProviderInfo[] providerInfoArr = info.providers;
                if (providerInfoArr != null) {
                    for (ProviderInfo providerInfo : providerInfoArr) {
                        String authorityTemp = providerInfo.authority;
                        if (!TextUtils.isEmpty(authorityTemp)) {
                            if (authorityTemp.endsWith(".settings")) {
                                return authorityTemp;
                            } 
                        }
                    }
                }
            }
        }
        return finalAuthority;
    }
}
