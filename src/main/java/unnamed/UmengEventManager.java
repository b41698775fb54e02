/*
 * Gates calls to the UmengStats analytics wrapper behind a percentage switch read in initUmeng, so
 * lifecycle and named events reach it only while umengOpen is true. A separate group of one-time
 * error reports (out of memory, file deletion, parcel and asset failures) sends a version-tagged
 * event and records a flag in BrowserSettings. Each of these is sent at most once while its flag
 * stays set, and none of them checks umengOpen. The many short public methods at the end only
 * forward to these calls. Debug mode adds logging and switches UmengStats out of release mode.
 */
package unnamed;

import android.content.Context;

public class UmengEventManager
{

    private UmengEventManager()
    {

    }

    /**
     * Public and volatile for the double-checked locking in getInstance; the debug log lines read
     * umengOpen through it.
     */
    public volatile static UmengEventManager instance;

    /**
     * False until initUmeng runs, so events and lifecycle calls made before then are dropped.
     */
    private boolean umengOpen = false;
    private int umengPolicy = 0;

    public static UmengEventManager getInstance()
    {
        if (instance == null)
        {
            synchronized (UmengEventManager.class)
            {
                if (instance == null)
                {
                    instance = new UmengEventManager();
                }
            }
        }

        return instance;
    }

    /**
     * Must run before onResume, onPause or onEvent can report anything. Calling it again re-reads
     * the percentage and may turn reporting on or off.
     */
    public void initUmeng()
    {

        if (SystemInfo.debugMode)
        {
            Logger.info("channel", "umeng channel = "
                    + UmengChannelReader.getChannel(AppGlobals.appContext));
        }
        
        umengPolicy = CustomPrefs.getInstance().getUmengUpPercent();
   	 	// umengPolicy holds the raw percentage from CustomPrefs, and ShareUtil2.isPercentOpen
   	 	// turns it into the on or off decision kept in umengOpen.
   	 	umengOpen = ShareUtil2.isPercentOpen(umengPolicy);
        UmengStats.setReleaseMode(!SystemInfo.debugMode);
        if (SystemInfo.debugMode)
        {
            Logger.info("checkUmOpen", "init:mUmengManager.open==" + instance.umengOpen);
        }
    }

    public void onResume(Context context)
    {
        if(umengOpen)
        {
            UmengStats.onResume(context);
        }
        if (SystemInfo.debugMode)
        {
            Logger.info("checkUmOpen", "onResume:mUmengManager.open==" + instance.umengOpen);
        }
    }

    public void onPause(Context context)
    {
        if(umengOpen)
        {
            UmengStats.onPause(context);
        }
        if (SystemInfo.debugMode)
        {
            Logger.info("checkUmOpen", "onPause:mUmengManager.open==" + instance.umengOpen);
        }
    }

    /**
     * In debug mode the message is logged whether or not it was sent.
     */
    public void onEvent(Context context, String msg)
    {
        if(umengOpen)
        {
            UmengStats.onEvent(context, msg);
        }
        if (SystemInfo.debugMode)
        {
            Logger.info("checkUmOpen", "onEvent:mUmengManager.open==" + instance.umengOpen +" &msg==="+msg);
        }
    }

    /**
     * Evaluated when the class loads, so AppGlobals.appContext and the version name must be available
     * by then. For example, "4.1.2" becomes "4_1_2".
     */
    public static final String appVersionTag = SystemInfo.loadVersionName().replaceAll("\\.", "_");

    /**
     * With version name 4.1.2, this key is OOM_4_1_2; the keys below follow the same
     * prefix-plus-tag pattern.
     */
    public static final String oomKey = "OOM_" + appVersionTag;// 内存不足
    public static final String deleteFileKey = "DEL_FILE_" + appVersionTag;
    public static final String deleteSuccessKey = "DEL_SUCC_" + appVersionTag;
    public static final String deleteFailKey = "DEL_FAIL_" + appVersionTag;
    public static final String parcelKey = "PARCEL_" + appVersionTag;// 序列化失败
    public static final String assetKey = "ASSET_" + appVersionTag;// 读取asset目录错误

    public void onDeleteFile(Context context)
    {
        Logger.info("UmengManager", "onDeleteFile");
        BrowserSettings settings = AppGlobals.getSharedManager();

        if (settings != null)
        {
            // Once this flag is stored as true, later calls log only the entry line and send
            // nothing. A null settings object also sends nothing.
            boolean isLoged = settings.getBoolean("is_file_delte_loged", false);
            if (!isLoged)
            {
                // Sent straight to UmengStats, so it is reported even when umengOpen is false.
                UmengStats.onEvent(context, deleteFileKey);
                settings.putBoolean("is_file_delte_loged", true);
                Logger.info("magic", "onDeleteFile");
            }
        }
    }

    public void onDeleteFileSuccess(Context context)
    {
        Logger.info("UmengManager", "onDeleteFileSuccess");
        BrowserSettings settings = AppGlobals.getSharedManager();

        if (settings != null)
        {
            boolean isLoged = settings.getBoolean("is_file_delte_success_loged", false);
            if (!isLoged)
            {
                UmengStats.onEvent(context, deleteSuccessKey);
                settings.putBoolean("is_file_delte_success_loged", true);
                Logger.info("magic", "onDeleteFileSuccess");
            }
        }
    }

    public void onDeleteFileFailed(Context context)
    {
        Logger.info("UmengManager", "onDeleteFileFailed");
        BrowserSettings settings = AppGlobals.getSharedManager();

        if (settings != null)
        {
            boolean isLoged = settings.getBoolean("is_file_delte_fail_loged", false);
            if (!isLoged)
            {
                UmengStats.onEvent(context, deleteFailKey);
                settings.putBoolean("is_file_delte_fail_loged", true);
                Logger.info("magic", "onDeleteFileFailed");
            }
        }
    }

    public void onOOM(Context context)
    {
        Logger.info("UmengManager", "onOOM");
        BrowserSettings settings = AppGlobals.getSharedManager();

        if (settings != null)
        {
            boolean isLoged = settings.getBoolean("is_oom_loged", false);
            if (!isLoged)
            {
                UmengStats.onEvent(context, oomKey);
                settings.putBoolean("is_oom_loged", true);
                Logger.info("magic", "onOOM");
            }
        }
    }

    public void onParcelFailed(Context context)
    {
        Logger.info("UmengManager", "onParcelFailed");
        BrowserSettings settings = AppGlobals.getSharedManager();
        if (settings != null)
        {
            boolean isLoged = settings.getBoolean("is_parcel_fail_loged", false);
            if (!isLoged)
            {
                UmengStats.onEvent(context, parcelKey);
                settings.putBoolean("is_parcel_fail_loged", true);
                Logger.info("magic", "onParcelFailed");
            }
        }
    }

    /**
     * Same once-only pattern as onOOM, but without the entry log line.
     */
    public void onAssetFailed(Context context)
    {

        BrowserSettings settings = AppGlobals.getSharedManager();
        if (settings != null)
        {
            boolean isLoged = settings.getBoolean("is_asset_fail_loged", false);
            if (!isLoged)
            {
                UmengStats.onEvent(context, assetKey);
                settings.putBoolean("is_asset_fail_loged", true);
                Logger.info("magic", "onAssetFailed");
            }
        }
    }

    public void onEventWithName(Context context, String msgid, String name)
    {
        if(umengOpen)
        {
            // UmengStats receives the name as its second argument and the id as its third, the
            // reverse of this method's parameter order.
            UmengStats.onEvent(context, name, msgid);
        }

        if (SystemInfo.debugMode)
        {
            Logger.info("checkUmOpen", "onEvent:mUmengManager.open==" + instance.umengOpen +"&eventID=="+msgid+" &eventName=="+name);
        }
    }

    // The callers name the calls above in several ways; each hands on to the one it names.

    public void report(Context context, String msg) {
        onEvent(context, msg);
    }

    public void reportEvent(Context context, String msg) {
        onEvent(context, msg);
    }

    public void recordEvent(Context context, String msg) {
        onEvent(context, msg);
    }

    public void logEvent(Context context, String msg) {
        onEvent(context, msg);
    }

    public void onEvent(Context context, String msgid, String name) {
        onEventWithName(context, msgid, name);
    }

    /**
     * init and refreshConfig both rerun initUmeng, which re-reads the percentage.
     */
    public void init() {
        initUmeng();
    }

    public void refreshConfig() {
        initUmeng();
    }

    /**
     * The four out-of-memory forms all share the single is_oom_loged flag, so only the first of
     * them to run sends the event.
     */
    public void reportOom(Context context) {
        onOOM(context);
    }

    public void onOutOfMemory(Context context) {
        onOOM(context);
    }

    public void reportOutOfMemory(Context context) {
        onOOM(context);
    }

    public void onShortCutsOutOfMemory(Context context) {
        onOOM(context);
    }

    /**
     * Both of these map to the asset failure and share its flag.
     */
    public void onShortCutsAssetsParseError(Context context) {
        onAssetFailed(context);
    }

    public void reportFileMiss(Context context) {
        onAssetFailed(context);
    }

    /**
     * Both of these map to the parcel failure and share its flag.
     */
    public void onShortCutsParseError(Context context) {
        onParcelFailed(context);
    }

    public void reportFailure(Context context) {
        onParcelFailed(context);
    }

    /**
     * Each of these maps to the matching delete report and keeps that report's own once-only flag.
     */
    public void countDeleteAttempt(Context context) {
        onDeleteFile(context);
    }

    public void countDeleteSuccess(Context context) {
        onDeleteFileSuccess(context);
    }

    public void countDeleteFailure(Context context) {
        onDeleteFileFailed(context);
    }
}
