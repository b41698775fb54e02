/*
 * Holds app, device and display facts in public static fields that the rest of the app reads
 * directly. init fills most of them in one pass: the app name and screen metrics from resources,
 * version data from the package manager, and the status bar height by reflection. Device and
 * channel identifiers are read from SharedPreferences or, when absent, computed and written
 * through the given editor. getAppName, getCachedVersionName and loadVersionName fill their field
 * lazily from AppGlobals.appContext when init has not. Many of the other flags and strings are
 * only declared here with defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

import com.qihoo.browser.util.StringUtil;
import com.qihoo360.mobilesafe.adapt.Adapt;
import com.qihoo.browser.R;

public class SystemInfo {
    public static boolean debugMode = false;
    public static boolean auxFlag = false;
    public static boolean optionFlag = false;
    public static boolean modeFlag = false;
    public static boolean stateFlag = false;

    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    public static float density = 1.0f;
    public static int statusBarHeight;

    public static String appName;
    public static String versionName;
    public static String versionNameCache;
    public static int versionCode;

    public static String verifyId;
    public static String deviceId;
    public static String channelId;
    public static String serviceProvider;
    /**
     * Built when the class loads, from the external storage root, so it ends with a slash and the
     * download and scrawl paths below are appended to it.
     */
    public static final String externalDataDir = Environment
            .getExternalStorageDirectory().getPath() + "/ExampleBrowser/";
    public static long shortDelay;
    public static long longDelay;

    public static boolean isChannel900034 = false;

    public static int counter = 0;

    public static boolean isGeneralVersion = true;

    /** Pixels per margin unit of the grid layouts, the density rounded (set with the metrics). */
    public static int gridUnit = 1;
    /** Page zoom of the web views in percent. */
    public static int zoomPercent = 100;
    /** The loading image is shown once, on the first page load. */
    public static boolean showLoadingImage = true;
    public static boolean saveCaughtCrashes = false;
    public static boolean statsEnabled = false;
    public static boolean requestLogEnabled = false;
    public static boolean skipProgress = false;
    public static boolean redirecting = false;
    public static boolean floatingTipShown = false;
    public static boolean gridEnabled = true;
    public static boolean useTestHost = false;
    public static boolean telecomBuild = false;
    public static boolean mseEnabled = false;
    public static boolean allowExternalPluginDir = false;
    /** State of the mobile safe service, as SafeServiceManager.checkState reports it. */
    public static int safeState = 0;
    public static boolean safeServiceEnabled = false;
    public static boolean safeServiceRequested = false;
    public static boolean forceSafeService = false;
    public static boolean ignoreServiceCheck = false;
    public static boolean safePayEnabled = false;
    public static String layoutDebugInfo = "";
    public static String appTag = "";
    public static String productId = "";
    public static String clientId = "";
    public static String userId = "";
    public static String buildNumber = "";
    public static String externalDirName = "ExampleBrowser";
    public static String adblockVersion = "";
    public static int specialClassId = 0;
    public static int WIFI_NEW_TIPS_VERSION = 1;
    /** The problem-record overlay is on screen. */
    public static boolean recordViewShowing = false;
    public static final int MAX_COUNT = 1;
    public static final String DEFAULT_DOWNLOAD_DIR = externalDataDir + "download/";
    public static final String DEFAULT_SCRAWL_DIR = externalDataDir + "scrawl/";

    /**
     * Returns a fixed suffix only in debug mode and an empty string otherwise, so callers can
     * append it to a version string unconditionally.
     */
    public static String getBuildSuffix()
    {
	if (debugMode)
	    return " build4488";

	return "";
    }

    public static boolean switchFlag = false;

    public static boolean toggleFlag = false;

    public static boolean markFlag = false;

    public static boolean settingFlag = false;

    public static boolean enabledFlag = true;
    
    
    /**
     * pref must be non-null; resources may be null, which skips the app name and the display
     * metrics. Generated values are only put into editor, which is never committed here, so the
     * caller has to apply or commit it for them to survive a restart.
     */
    public static void init(Context context, SharedPreferences pref,
            SharedPreferences.Editor editor, Resources resources)
    {
        if (resources != null)
        {
            appName = resources.getString(R.string.app_name);
            loadDisplayMetrics(resources);
        }
        
        try
        {
            PackageInfo pack = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pack.versionCode;
            versionName = pack.versionName;
            versionNameCache = versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        statusBarHeight = getStatusBarHeight(context);

        verifyId = pref.getString("verify_id", null);
        if (verifyId == null)
        {
            verifyId = VerifyIdGenerator.generate(context);
            editor.putString("verify_id", verifyId);
        }
        Logger.debug("SystemInfo", "verifyId = " + verifyId);
        serviceProvider = pref.getString("service_provider", "");
        // An empty stored value, as saved when no subscriber id could be read, makes every later
        // init try again.
        if (TextUtils.isEmpty(serviceProvider))
        {
            serviceProvider = getSubscriberIdPrefix(context);
            editor.putString("service_provider", serviceProvider);
        }
        Logger.debug("SystemInfo", "service Provider = " + serviceProvider);
        deviceId = pref.getString("boot_device_id", null);
        if (deviceId == null)
        {
            // Hashes the device id joined with the MAC address. When either is unavailable, its
            // fixed fallback string is used, so the hash still gets a value.
            deviceId = StringUtil.MD5Encode(getDeviceId(context)
                    + getMacAddress(context));
            editor.putString("boot_device_id", deviceId);
        }
        Logger.debug("SystemInfo", "deviceId = " + deviceId);
        channelId = pref.getString("boot_channel_id", null);
        if (channelId == null)
        {
        	String sourceDir = context.getApplicationContext().getApplicationInfo().sourceDir;
        	String channel = ChannelReader.readChannel(sourceDir);
            // The channel is read from the installed package file. An empty or null result falls
            // back to a fixed default name, and the result is stored so later starts skip the
            // read.
            channelId = TextUtils.isEmpty(channel) ? "examplewireless": channel;

            editor.putString("boot_channel_id", channelId);
        }
        isChannel900034 = "900034".equals(channelId);
        
        ShareCacheManager.initDefaults(editor);
        
        shortDelay = 500;
        longDelay = 800;
        try
        {
            String mAdaptName = new Adapt(context).getAdaptName(context);
            // isGeneralVersion keeps its default of true when no adaptation name is returned or
            // the lookup throws; otherwise it is true only for an exact match with the fixed name.
            if (!TextUtils.isEmpty(mAdaptName)) {
                isGeneralVersion = mAdaptName.equals("通用版本");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }

    /**
     * Returns the first five characters of the subscriber id, or an empty string when the
     * telephony service or the id is unavailable. An id shorter than five characters throws inside
     * the try and also yields the empty string.
     */
    private static String getSubscriberIdPrefix(Context context)
    {
        String subscriberId = "";
        String subscriberPrefix = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId))
                subscriberPrefix = subscriberId.substring(0, 5);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return subscriberPrefix;
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection and turns its
     * resource id into pixels for this context. Returns 0 if any reflective step or the lookup
     * fails.
     */
    private static int getStatusBarHeight(Context context)
    {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        Field field = null;
        int resId = 0, statusBarHeight = 0;

        try
        {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * init fills the cache, so this falls back to loadVersionName only when init has not run or
     * its package lookup failed. A null result is not cached, so the next call tries again.
     */
    public static String getCachedVersionName()
    {
        if (versionNameCache == null)
        {
            versionNameCache = loadVersionName();
        }
        return versionNameCache;
    }

    /**
     * Lazy load. AppGlobals.appContext must already be set.
     */
    public static String getAppName()
    {
        if (appName == null)
        {
            appName = AppGlobals.appContext.getResources().getString(R.string.app_name);
        }
        return appName;
    }

    /**
     * Unlike the plain field, this always reads the id from the shared settings first and
     * overwrites verifyId. Only when none is stored is a new one generated and saved there.
     */
    public static String getVerifyId()
    {
        verifyId = AppGlobals.getSharedManager().getVerifyId();
        if (verifyId == null)
        {
            verifyId = VerifyIdGenerator.generate(AppGlobals.appContext);
            AppGlobals.getSharedManager().setVerifyId(verifyId);
        }
        return verifyId;
    }

    public final static void loadDisplayMetrics(Resources res)
    {
        DisplayMetrics metrics = res.getDisplayMetrics();
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Math.round turns density 1.5 into 2, 0.75 into 1 and 2.0 into 2, so gridUnit is at least
        // 1 for any density of 0.5 or more.
        gridUnit = Math.round(density);
    }

    /** Reloads the display metrics, e.g. after a configuration change. */
    public static void init(Resources res)
    {
        loadDisplayMetrics(res);
    }

    /**
     * 获取设备编号
     */
    public final static String getDeviceId(Context cxt)
    {
        String deviecId = null;
        TelephonyManager telephonyManager = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the fixed fallback string when the service is missing, the id is null or the
        // call throws, for example when the phone-state permission is not granted.
        if (telephonyManager != null)
        {
            try
            {
                if (telephonyManager.getDeviceId() != null)
                {
                    deviecId = telephonyManager.getDeviceId();
                    return deviecId;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "EXAMPLE_DEFAULT_IMEI";
    }

    /**
     * 获取mac地址
     */
    public final static String getMacAddress(Context cxt)
    {
        WifiManager wifiManager = null;
        // Returns the MAC reported by the Wi-Fi connection info, or the fixed fallback string when
        // the service, the info or the address is missing or the call throws.
        try
        {
            wifiManager = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null)
            {
                return info.getMacAddress();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "EXAMPLE_DEFAULT_MAC";
    }

    /**
     * Queries the package manager only while versionName is null, and returns null if the package
     * is not found. It needs AppGlobals.appContext, and UmengEventManager calls it while that
     * class loads.
     */
    public static String loadVersionName()
    {
        if (versionName == null)
        {
            try
            {
                PackageInfo pack = AppGlobals.appContext.getPackageManager().getPackageInfo(AppGlobals.appContext.getPackageName(),PackageManager.GET_CONFIGURATIONS);
                versionName = pack.versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return versionName;
    }

}
