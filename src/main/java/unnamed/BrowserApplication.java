/*
 * Application setup that runs the main-process startup in stages: onCreate publishes the instance
 * in AppGlobals and queues InitConfigTask right away and DelayedInitTask 3800 ms later on the
 * AdblockStore queue. InitConfigTask calls back into initModules with a shared preferences editor
 * that it commits itself. Memory callbacks clear the image cache, and on low memory also stop the
 * installer service.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;

import com.qihoo.browser.plugin.BrowserProxyApplication;
import com.qihoo.volley.net.VolleyController;

public class BrowserApplication extends BrowserProxyApplication {
    /**
     * Created while the application object is built, so it posts to that thread's looper;
     * postToMainThread relies on this.
     */
    private Handler mainHandler = new Handler();
    public static BrowserApplication instance;
    public void onCreate() {

        super.onCreate();

        BrowserUtils.markStartTime();
        // Only the process whose name matches the package sets the globals and schedules
        // initialization; every process still runs the SDK init and the elapsed-time log.
        if (isMainProcess()) {
            try {
                // Forces the AsyncTask class to load and initialize here, on the thread running
                // onCreate.
                Class.forName("android.os.AsyncTask");
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = this;
            AppGlobals.appContext = instance;
            AppGlobals.accountManager = instance;

            initDelayedServices();
        }

        ServiceSdk.init( "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");

        BrowserUtils.logElapsedTime("app_create");
    }

    public void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }

    private void initDelayedServices() {
        // The config task is queued immediately and the delayed task after 3800 ms, so
        // configuration normally runs first.
        AdblockStore.getInstance().post(new InitConfigTask(this));
        AdblockStore.getInstance().postDelayed(new DelayedInitTask(this), 3800);
    }

    /**
     * Fills SystemInfo and BrowserConfig from preferences and resources; the caller owns the
     * editor and commits it after this returns.
     */
    final void initModules(SharedPreferences preferences, SharedPreferences.Editor editor, Resources resources) {
        SystemInfo.init(this, preferences, editor, resources);
        BrowserConfig.loadConfig(this, preferences, editor, resources);
    }

    /**
     * Returns true only if a running process has this process's pid and a name equal to the
     * package name; no match gives false.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (info.pid == pid && info.processName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void onLowMemory()
    {
        super.onLowMemory();
        // Failures while freeing memory are logged, not thrown.
        try {
            VolleyController.getInstance().clearImageCache();
            if (ApkInstaller.getInstance().getServiceIntent() != null){
                stopService(ApkInstaller.getInstance().getServiceIntent());
            }
        }catch (Exception e){
            CrashLogger.error(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Background, moderate and complete trim levels clear the image cache; lower levels such
        // as UI hidden leave it.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            VolleyController.getInstance().clearImageCache();
        }
    }
}
