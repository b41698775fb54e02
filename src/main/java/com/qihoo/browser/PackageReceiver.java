/*
 * Reacts to install and removal broadcasts for the packages listed in securityPackages. An install
 * marks the app as present. If the safe service was requested or is already ready, it also resets
 * and rebinds the service and refreshes SystemInfo.safeServiceEnabled. A removal notifies the
 * monitor, resets the service and clears that flag.
 */
package com.qihoo.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.SystemInfo;
import unnamed.CrashLogger;
import unnamed.MobileSafeMonitor;
import unnamed.SafeServiceManager;

public class PackageReceiver extends BroadcastReceiver {
    /**
     * Compared by exact string match against the package name in the broadcast data, so other
     * variants are not recognized.
     */
    public static final String[] securityPackages = new String[]{"com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe_meizu", "com.qihoo360.mobilesafe_mtk6573", "com.qihoo360.mobilesafe_lenovo"};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action != null) {
                CrashLogger.debug("w.w", "action=" + action);
                if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                    if (isSecurityPackage(intent.getDataString())) {
                        MobileSafeMonitor.getInstance(context).setInstalled(true);
                        // Rebinding is skipped unless the service was requested earlier or is
                        // ready, so an install on its own only records presence.
                        if (SystemInfo.safeServiceRequested || SafeServiceManager.getInstance().isServiceReady(context)) {
                            SafeServiceManager.getInstance().resetService();
                            SafeServiceManager.getInstance().bindSafeService(context.getApplicationContext(), -1);
                            SafeServiceManager.getInstance().addPendingCode(3);
                            SystemInfo.safeServiceEnabled = SafeServiceManager.getInstance().isEnabledSafely(context);
                        }
                    }
                } else if ("android.intent.action.PACKAGE_REMOVED".equals(action) && isSecurityPackage(intent.getDataString())) {
                    MobileSafeMonitor.getInstance(context).onRemoved();
                    SafeServiceManager.getInstance().resetService();
                    SystemInfo.safeServiceEnabled = false;
                }
            }
        }
    }

    private boolean isSecurityPackage(String dataString) {
        // Broadcast data has the form package:<name>. The prefix is stripped and the rest
        // compared, so a null or empty string, or another scheme, returns false.
        if (TextUtils.isEmpty(dataString) || !dataString.startsWith("package:")) {
            return false;
        }
        dataString = dataString.substring("package:".length());
        for (String pkg : securityPackages) {
            if (pkg.equals(dataString)) {
                return true;
            }
        }
        return false;
    }
}
