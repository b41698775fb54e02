package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.alliance.AppInfo;

import java.util.List;

/**
 * Starts exported services of other installed apps whose signing digest appears in SIGNATURES and
 * whose process is not already running, then reports the apps it started to the callback.
 */
public class AwakeManager {


    /**
     * Lowercase hex strings compared with equals, so they must match the exact case and format
     * that PackageHelper.getSignatureMd5 returns.
     */
    private static final String[] SIGNATURES = new String[]{
            "dc6dbd6e49682a57a8b82889043b93a8",
            "2731710b7b726b51ab58e8ccbcfeb586",
            "3bd87d5c8d98f7d711eff0d82d8fe7b9",
            "1d4dcf3a79293e05fa9744444263d048",
            "ca45263bc938da16ef1b069c95e61ba2",
            "85b6bfbb179f2467bd5e5e53577d8b15",
            "3093dc0f7ce2079d807d78a798231e9b",
            "d604b1d4b24fcc40f97d825bead8e705",
            "a256bf8b93f8d55052137b3b7001e7ab",
            "11146d3626e64dab800a6a0ae57e4ec0",
            "5b252a142a450b34bd3253acb51882bd",
            "e396b2dba110cbc9bcb95c190804ceca",
            "87294a99dcfed1f5a0fb21e14d443be8",
            "1c472e2c04b3ac7e2a48b7e79d924c9d",
            "78995802994ef9567239f94e79d0176c",
            "6c86f41fd184f0cd198df3668ff8abc7",
            "f6190e1d3ab9ec17ef5cb8768f503f4e",
            "4a81fe8603beb3e263998630865f037e",
            "736b1d6ed2f976b4615324c662142bed"};

    /**
     * The package name is handed to ConfigTask, and the listener decides between the two start
     * paths when the task completes. Every exception is swallowed, so on failure the callback is
     * never called.
     */
    public static void startAwake(final Context context, final AwakeCallback callback) {
        try {
            final String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                final ConfigTask task = new ConfigTask();
                task.execute(packageName);
                final AwakeResultListener listener = new AwakeResultListener(context, callback);
                task.setListener(listener);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Otherwise the constructor throws, the catch drops the request, and no callback follows.
     */
    public static void startAwakeDelayed(final Context context, final long delay, final AwakeCallback callback) {
        try {
            final long startTime = System.currentTimeMillis();
            Logger.debug("QihooAllianceSDK", "awakeServicesdelay" + startTime);

            // The application context is captured so the delayed runnable does not hold a
            // shorter-lived context such as an Activity.
            final Context appContext = context.getApplicationContext();
            final Handler handler = new Handler();
            final Runnable awakeRunnable = new AwakeRunnable(startTime, appContext, callback);
            handler.postDelayed(awakeRunnable, delay);
        } catch (final Exception e) {
        }
    }

    /**
     * Type-1 path. For each eligible target, an action intent is used when the version check
     * passes; otherwise the target's serviceNames are tried in order.
     */
    static void startServices(final Context context, final AwakeConfig config, final AwakeCallback callback) {
        if ((context != null) && (config != null)) {
            try {
                final Context appContext = context.getApplicationContext();
                final List<ActivityManager.RunningAppProcessInfo> runningProcesses = PackageHelper.getRunningProcesses(appContext);
                AppInfoResult result = null;
                int count = 0;
                if ((config.targets != null) && (config.targets.size() > 0)) {
                    for (final AwakeTarget target : config.targets) {
                        if ((!TextUtils.isEmpty(target.packageName))
                                && isPackageInstalled(appContext, target.packageName)
                                && verifySignature(appContext, target.packageName)
                                && (!isProcessRunning(runningProcesses, target.processName))) {
                            Intent intent = null;
                            if (hasRequiredSdk(target, appContext)) {
                                // The target must declare a service that handles packageName +
                                // ".QihooAlliance". setPackage makes the intent explicit, which
                                // startService requires from Android 5.0 on.
                                final String action = target.packageName + ".QihooAlliance";
                                intent = new Intent(action);
                                intent.setPackage(target.packageName);
                                Logger.debug("QihooAllianceSDK", "start Service: " + action);
                                final AppInfo sourceInfo = createSourceInfo(appContext);
                                if (sourceInfo != null) {
                                    intent.putExtra("source_info", sourceInfo);
                                }
                                // An exception here leaves through the outer catch, which ends the
                                // whole loop without calling the callback.
                                appContext.startService(intent);
                            } else if ((target.serviceNames != null) && (target.serviceNames.length > 0)) {
                                for (final String serviceName : target.serviceNames) {
                                    final String fullServiceName = PackageHelper.resolveServiceName(appContext, target.packageName, serviceName);
                                    if (!TextUtils.isEmpty(fullServiceName)) {
                                        intent = new Intent();
                                        intent.setComponent(new ComponentName(target.packageName, fullServiceName));
                                        Logger.debug("QihooAllianceSDK", "start Service: " + fullServiceName);
                                        try {
                                            appContext.startService(intent);
                                            // Only the first service name that starts without
                                            // throwing is used.
                                            break;
                                        } catch (final Exception e) {
                                            intent = null;
                                        }
                                    }
                                }
                            }
                            if (intent != null) {
                                final AppInfo appInfo = buildAppInfo(target, context);
                                if (appInfo != null) {
                                    if (result == null) {
                                        result = new AppInfoResult();
                                    }
                                    result.appInfos.add(appInfo);
                                }
                                count++;
                            }
                        }
                        // A maxCount of 0 or less means no limit. The check runs after every
                        // target, including skipped ones, so the callback fires exactly once.
                        if ((config.maxCount > 0) && (count >= config.maxCount)) {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the AppInfo that the starting app put under "source_info". Returns null when the
     * intent, the extra or unparcelling is missing or fails.
     */
    public static AppInfo getSourceInfo(Intent intent) {
        if (intent != null) {
            AppInfo sourceInfo = null;
            try {
                sourceInfo = (AppInfo) intent.getParcelableExtra("source_info");
                if (sourceInfo != null) {
                    return sourceInfo;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Type-2 path. The first pass starts only targets that pass the version check, using the
     * action intent. A second pass using serviceNames follows only while the limit is not yet
     * reached.
     */
    static void startServicesFallback(final Context context, final AwakeConfig config, final AwakeCallback callback) {
        if ((context != null) && (config != null)) {
            try {
                final Context appContext = context.getApplicationContext();
                final List<ActivityManager.RunningAppProcessInfo> runningProcesses = PackageHelper.getRunningProcesses(appContext);
                AppInfoResult result = null;
                int count = 0;
                if ((config.targets != null) && (config.targets.size() > 0)) {
                    for (final AwakeTarget target : config.targets) {
                        if ((!TextUtils.isEmpty(target.packageName))
                                && isPackageInstalled(appContext, target.packageName) && hasRequiredSdk(target, appContext)
                                && verifySignature(appContext, target.packageName)
                                && (!isProcessRunning(runningProcesses, target.processName))) {
                            final String action = target.packageName + ".QihooAlliance";
                            final Intent intent = new Intent(action);
                            intent.setPackage(target.packageName);
                            final AppInfo sourceInfo = createSourceInfo(appContext);
                            if (sourceInfo != null) {
                                intent.putExtra("source_info", sourceInfo);
                            }
                            Logger.debug("QihooAllianceSDK", "start Service: " + action);
                            appContext.startService(intent);
                            final AppInfo appInfo = buildAppInfo(target, context);
                            if (appInfo != null) {
                                if (result == null) {
                                    result = new AppInfoResult();
                                }
                                result.appInfos.add(appInfo);
                            }
                            count++;
                        }
                        if ((config.maxCount > 0) && (count >= config.maxCount)) {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                            return;
                        }
                    }
                    // The second pass runs only with a positive maxCount, so with no limit the
                    // service-name route is never tried on this path.
                    if ((config.maxCount > 0) && (count < config.maxCount)) {
                        for (final AwakeTarget target : config.targets) {
                            Intent intent = null;
                            if ((!TextUtils.isEmpty(target.packageName))
                                    && isPackageInstalled(appContext, target.packageName) && (verifySignature(appContext, target.packageName))
                                    && (!hasRequiredSdk(target, appContext))
                                    && (!isProcessRunning(runningProcesses, target.processName))) {
                                if ((target.serviceNames != null) && (target.serviceNames.length > 0)) {
                                    for (final String serviceName : target.serviceNames) {
                                        final String fullServiceName = PackageHelper.resolveServiceName(appContext, target.packageName, serviceName);
                                        if (!TextUtils.isEmpty(fullServiceName)) {
                                            intent = new Intent();
                                            intent.setComponent(new ComponentName(target.packageName, fullServiceName));
                                            break;
                                        }
                                    }
                                }
                            }
                            if (intent != null) {
                                // A failed start skips this target without counting it. continue
                                // also skips the limit check, which is harmless because count is
                                // unchanged.
                                try {
                                    appContext.startService(intent);
                                } catch (final Exception e) {
                                    continue;
                                }
                                final AppInfo appInfo = buildAppInfo(target, context);
                                if (appInfo != null) {
                                    if (result == null) {
                                        result = new AppInfoResult();
                                    }
                                    result.appInfos.add(appInfo);
                                }
                                count++;
                            }
                            if ((config.maxCount > 0) && (count >= config.maxCount)) {
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                                return;
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looking up the package with flags 0 is only an existence check; NameNotFoundException means
     * not installed.
     */
    private static boolean isPackageInstalled(final Context context, final String packagename) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        if (pinfo == null) {
            Logger.debug("QihooAllianceSDK", "app " + packagename + " uninstall!");
            return false;
        } else {
            Logger.debug("QihooAllianceSDK", "app " + packagename + " install!");
            return true;
        }
    }

    /**
     * Entries named "system" or containing "com.android" are skipped. A null or empty list, or any
     * exception, gives false, so the target is treated as not running.
     */
    private static boolean isProcessRunning(final List<ActivityManager.RunningAppProcessInfo> runningProcess, final String processName) {
        try {
            if ((runningProcess != null) && (runningProcess.size() > 0)) {
                for (final ActivityManager.RunningAppProcessInfo process : runningProcess) {
                    if (process.processName.equals("system") || process.processName.contains("com.android")) {
                        continue;
                    } else if (process.processName.equals(processName)) {
                        Logger.debug("QihooAllianceSDK", "app " + processName + " running!");
                        return true;
                    }
                }
            }
            Logger.debug("QihooAllianceSDK", "app " + processName + " not running!");
            return false;
        } catch (final Exception e) {
            Logger.error("QihooAllianceSDK", e.toString());
        }
        return false;
    }

    /**
     * Compares the target app's versionCode, not the platform API level, with minVersion. If the
     * lookup fails the result is true, and a missing "v" gives 0, which every version passes.
     */
    private static boolean hasRequiredSdk(final AwakeTarget target, final Context context) {
        try {
            final int currentSdk = context.getPackageManager().getPackageInfo(target.packageName, 0).versionCode;
            if (target.minVersion <= currentSdk) {
                Logger.debug("QihooAllianceSDK", target.packageName + " has SDK  >" + target.minVersion + " currentSDK " + currentSdk);
                return true;
            } else {
                Logger.debug("QihooAllianceSDK", target.packageName + " with no SDK < " + target.minVersion + " currentSDK " + currentSdk);
                return false;
            }
        } catch (final Exception e) {
        }
        return true;
    }

    /**
     * A null or empty digest always fails. Otherwise this is a linear search through SIGNATURES.
     */
    private static boolean verifySignature(final Context context, final String packageName) {
        final String sign = PackageHelper.getSignatureMd5(context, packageName);
        if (!TextUtils.isEmpty(sign)) {
            for (int i = 0; i < SIGNATURES.length; i++) {
                if (SIGNATURES[i].equals(sign)) {
                    Logger.debug("QihooAllianceSDK", packageName + " sign verfy sucsess!");
                    return true;
                }
            }
        }
        Logger.debug("QihooAllianceSDK", packageName + " verfy failed!");
        return false;
    }

    /**
     * Describes this app to the target through the "source_info" extra. Returns null on any
     * failure, and the extra is then left out.
     */
    private static AppInfo createSourceInfo(final Context context) {
        AppInfo info = null;
        try {
            info = new AppInfo();
            info.appName = context.getPackageName();

            info.versionCode = PackageHelper.getVersionCode(context);
            info.versionName = PackageHelper.getVersionName(context);
            info.qSDKVersion = "3.1";
        } catch (final Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Never returns null. If the package lookup fails, only appName is filled, taken from the
     * target.
     */
    private static AppInfo buildAppInfo(final AwakeTarget target, final Context context) {
        final AppInfo info = new AppInfo();
        try {
            final PackageInfo pinfo = context.getPackageManager().getPackageInfo(target.packageName, 0);
            info.appName = pinfo.packageName;
            info.versionCode = pinfo.versionCode;
            info.versionName = pinfo.versionName;
            info.qSDKVersion = "3.1";
        } catch (final Exception e) {
            e.printStackTrace();
            info.appName = target.packageName;
        }
        return info;
    }

}
