package unnamed;

import com.qihoo.alliance.AppInfo;

class PushAppInfoCallback implements AllianceCallback {
    final InitConfigTask task;

    PushAppInfoCallback(InitConfigTask task) {
        this.task = task;
    }

    @Override
    public void onResult(AwakeResult result) {
        if (result != null && result.appInfos != null) {
            for (AppInfo appInfo : result.appInfos) {
                CrashLogger.info("push", "onStartCommand: " + appInfo.appName);

                if (appInfo.appName != null) {
                    NoticeShower.show("active", appInfo.appName);
                }
            }
        }
    }
}
