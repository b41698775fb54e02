/*
 * Main-process startup work run from the application's task queue: it initializes crash handling,
 * stats, networking, preferences, plugins, history, push wake-up and navigation data in one fixed
 * sequence. Most steps read BrowserApplication.instance and AppGlobals, which onCreate sets before
 * queuing this task.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo.browser.framework.base.SavedVars;
import com.qihoo.volley.net.VolleyController;
import com.qihoo360.mobilesafe.dual.DualMainEntry;

class InitConfigTask implements Runnable {
    final BrowserApplication app;

    InitConfigTask(BrowserApplication parent) {
        this.app = parent;
    }

    @Override
    public void run() {
        // The outer catch covers Exception and OutOfMemoryError, so a failure anywhere stops every
        // later step without crashing the process.
        try {
            BrowserUtils.logElapsedTime("initConfigAsync start");
            CrashHandler.getInstance().init(BrowserApplication.instance);
            DottingRecorder.init(BrowserApplication.instance);
            ServerTimeSync.getInstance().init(BrowserApplication.instance);
            VolleyController.intVolley(BrowserApplication.instance);
            VolleyController.setDebug(SystemInfo.debugMode);

            DottingConfig.setDebugMode(SystemInfo.debugMode, true);

            if (CustomPrefs.getInstance().isSaveFlowSupport()) {
                TurboProxy.start();
            }
            BrowserUtils.markStartTime();
            // The same editor is handed to initModules and committed once, after SystemInfo and
            // BrowserConfig have written their values.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
            SharedPreferences.Editor editor = preferences.edit();
            app.initModules(preferences, editor, app.getResources());
            editor.commit();
            if (SystemInfo.debugMode) {
                AppGlobals.setDebugMode(true);
            }
            if (FreeTrafficManager.isFreeFeatureSupported()) {
                SimCardInfo.getInstance().init(BrowserApplication.instance, false);
            }
            CrashLogger.info(this.getClass().getName(), "Application onCreate");
            String packName = app.getPackageName();
            SavedVars.setMgr(new NovelPluginManager(AppGlobals.accountManager, packName, packName, null));
            LocalAppUtil.refreshAppList(BrowserApplication.instance, true);
            HistoryStore.init(BrowserApplication.instance, true);
            FileUtils2.getExternalPath();
            PlayerLauncher.getInstance().init(app.getApplicationContext());
            SyncConfig.getInstance().init(BrowserApplication.instance);
            ChannelConfig.setChannel(SystemInfo.channelId);
            UmengEventManager.getInstance().init();
            StatAgent.initialize(BrowserApplication.instance);
            StatAgent.setDebugModeEnabled(BrowserApplication.instance, false);
            StatAgent.setDebug(false);
            StatAgent.setChannel(BrowserApplication.instance, SystemInfo.channelId);
            WebConsoleHandler.setContext(BrowserApplication.instance);

            // Schedules the wake-up check 60000 ms (one minute) later; PushAppInfoCallback handles
            // its result.
            AwakeManager.startAwakeDelayed(AppGlobals.appContext, 60000L, new PushAppInfoCallback(this));
            AppVersionUpgrader.checkVersionUpgrade(app);
            AppConfigState.secondaryModel = NavigationHelper.createExtraNavigationData(BrowserApplication.instance);
            AppConfigState.primaryModel = NavigationHelper.createNavigationData(BrowserApplication.instance);
            // Has its own try, so a failure resizing the thread pool still lets the last two steps
            // run.
            try {
                ThreadPoolManager.getInstance().updateThreadPoolSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DualMainEntry.setAppContext(BrowserApplication.instance);
            DottingMapUtil.sendStatsData();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
        }
    }
}
