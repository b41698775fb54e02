/*
 * Handles wake-up results by logging every returned app name and reporting each non-null name as
 * active; a null result or app list does nothing.
 */
package unnamed;

import com.qihoo.alliance.AppInfo;

class PushAppInfoCallback implements AwakeCallback {
    final InitConfigTask task;

    PushAppInfoCallback(InitConfigTask task) {
        this.task = task;
    }

    @Override
    public void onResult(AppInfoResult result) {
        if (result != null && result.appInfos != null) {
            for (AppInfo appInfo : result.appInfos) {
                CrashLogger.info("push", "onStartCommand: " + appInfo.appName);

                if (appInfo.appName != null) {
                    ActiveReporter.reportActive("active", appInfo.appName);
                }
            }
        }
    }
}
