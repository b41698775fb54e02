package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers for device, app, network and text data used by the reporting code. Nothing here
 * keeps state except the sequence counter.
 */
@SuppressLint("SimpleDateFormat")
public class ReportUtils {

    private static final int NETWORK_NONE = -1;
    /**
     * Negative so that it can never clash with a TelephonyManager network type, whose codes are
     * zero or above; raw and classified values pass through the same int.
     */
    private static final int NETWORK_WIFI = -101;
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    private static final int NETWORK_ERROR = 0;

    /**
     * Per-process counter behind generateUniqueId; it restarts at 0 on each launch.
     */
    private static long sequence = 0;

    public static  boolean hasPermission(Context context, String permission) {

        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    /**
     * Maps the listed codes to a carrier display name. Any other input, null included, is returned
     * unchanged.
     */
    public static  String getCarrierName(String imsi) {
        if (null != imsi) {
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
                imsi = "中国移动";
            } else if (imsi.equals("46001")) {
                imsi = "中国联通";
            } else if (imsi.equals("46003")) {
                imsi = "中国电信";
            }
        }
        return imsi;
    }
    public static  long getNetworkValue(Context context, ReportPriority priority) {
        long limit = 0;
        switch (getNetworkType(context)) {
            case NETWORK_2G:
                limit = GlobalConfig.getG2Limit(context, priority);
                break;
            case NETWORK_3G:
                limit = GlobalConfig.getG3Limit(context, priority);
                break;
            case NETWORK_4G:
                limit = GlobalConfig.getG4Limit(context, priority);
                break;
            case NETWORK_WIFI:
                limit = GlobalConfig.getWifiLimit(context, priority);
                break;
            // NETWORK_NONE and NETWORK_ERROR both land here, so no network or an unknown network
            // gets the 2G limit.
            default:
                // 无网络或未知网络按 2G 处理
                limit = GlobalConfig.getG2Limit(context, priority);
                break;
        }

        return limit;

    }
    /**
     * Folds either a TelephonyManager type or one of the sentinels above into a class. Any
     * unlisted mobile type becomes NETWORK_ERROR.
     */
    private static  int classifyNetworkType(int nt) {
        int ret = NETWORK_ERROR;
        switch (nt) {
            case NETWORK_WIFI:
                ret = NETWORK_WIFI;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                ret = NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                ret = NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                ret = NETWORK_4G;
                break;
            case NETWORK_NONE:
                ret = NETWORK_NONE;
                break;
            default:
                ret = NETWORK_ERROR;
        }
        return ret;
    }

    public static int getNetworkType(Context context) {
        // Stays NETWORK_ERROR if an exception is thrown or the connection is neither wifi nor
        // mobile.
        int networkType = NETWORK_ERROR;
        try {
            ConnectivityManager connManager;
            {
                connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                    int nType = netInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        networkType = NETWORK_WIFI;
                    } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager telephonyMgr = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        // Raw TelephonyManager code; classifyNetworkType reduces it to 2G, 3G or
                        // 4G.
                        networkType = telephonyMgr.getNetworkType();
                    }
                } else {
                    networkType = NETWORK_NONE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return classifyNetworkType(networkType);
    }



    /**
     * Null or empty input gives a zero-length array, not a gzip stream with no content.
     */
    public static  byte[] compressGzip(String plainContent) {
        byte[] ret = null;
        try {
            if (plainContent != null && plainContent.length() != 0) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
                gzipStream.write(plainContent.getBytes());
                // finish() writes the gzip trailer; toByteArray() before it would return a
                // truncated stream.
                gzipStream.finish();
                gzipStream.close();
                ret = byteStream.toByteArray();
                byteStream.close();
            } else {
                ret = new byte[0];
            }
        } catch (Throwable e) {
            // Passes the IOException on without a throws clause; see rethrowUnchecked.
            throw rethrowUnchecked(e);
        }
        return ret;
    }

    public static  String compressToBase64(String plainContent) {
        try {
            // NO_WRAP drops line breaks but keeps padding, so the output length is a multiple of 4
            // and passes the check in decompressBase64.
            return new String(Base64.encode(compressGzip(plainContent),
                    Base64.NO_WRAP), "UTF-8");
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Null or empty input comes back as is. Bad Base64 length or any decoding failure gives "" and
     * records a "dcsdk" event.
     */
    public static  String decompressBase64(String base64_gzipContent) {
        String ret = "";
        if (base64_gzipContent == null || base64_gzipContent.length() == 0) {
            return base64_gzipContent;
        } else if (base64_gzipContent.length() % 4 > 0) {
            StatAgent.recordEvent(GlobalConfig.getContext(), "Not a valid Base64 format\n"
                    + base64_gzipContent, "dcsdk");
            return "";
        }
        GZIPInputStream gzipStream = null;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(
                    Base64.decode(base64_gzipContent.getBytes(), Base64.NO_WRAP));

            gzipStream = new GZIPInputStream(in);
            byte[] bytes = new byte[256];
            int len = 0;
            while ((len = gzipStream.read(bytes)) >= 0) {
                byteStream.write(bytes, 0, len);
            }
            // Assigned only after the whole stream is read, so a failure partway still returns "".
            ret = byteStream.toString();
        } catch (Exception e) {
            StatAgent.recordEvent(GlobalConfig.getContext(), getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        } finally {
            closeQuietly(gzipStream);
        }
        return ret;
    }

    /**
     * @Title: getTrafficStats
     * @Description: 获取APP的网络流量使用数
     * @param context
     * @return HashMap< String , Long >
     */
    public static  HashMap getTrafficStats(Context context) {
        // The 0L entries are always replaced below; the values are cumulative byte counts for the
        // app's uid.
        HashMap hashMap = new HashMap();
        hashMap.put("up", 0L);// 上行数据 ， 单位：字节Byte
        hashMap.put("dn", 0L);// 下行数据 ， 单位：字节Byte
        int uid = getAppUid(context);
        long dn = TrafficStats.getUidRxBytes(uid);
        long up = TrafficStats.getUidTxBytes(uid);
        hashMap.put("up", up);// 上行数据 ， 单位：字节Byte
        hashMap.put("dn", dn);// 下行数据 ， 单位：字节Byte
        return hashMap;
    }
    /**
     * ****************************
     * Network 网络连接相关方法
     * *****************************
     */
    /**
     * @Title: isNetworkAvailable
     * @Description: 判定手机是否能上网
     * @param context
     * @return boolean
     */
    public static  boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager;
        NetworkInfo info;
        context = context.getApplicationContext();
        if (hasPermission(context, "android.permission.INTERNET")) {
            manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager.getActiveNetworkInfo();
            // Unlike getNetworkType, this checks only isAvailable(), not isConnected().
            if (info != null && info.isAvailable()) {
                return true;
            } else {
                if (StatAgent.isDebug()) {
                    android.util.Log.e("error", "Network error");
                }
                return false;
            }
        } else {
            if (StatAgent.isDebug()) {
                android.util.Log.e(" lost  permission", "lost----> "
                        + "android.permission.INTERNET");
            }
            return false;
        }
    }

    /**
     * @Title: getCurrentTime
     * @Description: 返回当前系统的时间
     * @return String
     */
    public static  String getCurrentTime() {
        Date d = new Date();
        // A new SimpleDateFormat per call, because instances are not thread-safe. The time is in
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * @Title: getMetaData
     * @Description: 得到指定name的meta-data的值
     * @param context
     * @param name
     * @return String
     */
    public static  String getMetaData(Context context, String name) {
        // Returns "" for a null context, a missing key or any exception; it never returns null.
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // A missing key makes get(name) null and toString() throw, which the catch below
                // turns into "".
                String v = appInfo.metaData.get(name).toString();
                if (null != v) {
                    return v.trim();
                } else {
                    if (StatAgent.isDebug()) {
                        android.util.Log.e("QHStatAgent", "Could not read "
                                + name + " meta-data from AndroidManifest.xml.");
                    }
                }
            }
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                android.util.Log.e("QHStatAgent", "Could not read " + name
                        + " meta-data from AndroidManifest.xml.");
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * @Title: getAppKey
     * @Description: 获取指定 APP的 AppKey
     * @param context
     * @return String
     */
    public static  String getAppKey(Context context) {
        String appkey = getMetaData(context, "DC_APPKEY");
        return appkey;
    }

    /**
     * @Title: getChannel
     * @Description: 获取指定 APP的 渠道名称
     * @param context
     * @return String
     */
    public static  String getChannel(Context context) {
        // A value cached under "channel" overrides the manifest DC_CHANNEL entry.
        String channel = ValueCache.getString(context, "channel", null);
        if (channel == null) {
            channel = ReportUtils.getMetaData(context, "DC_CHANNEL");
        }
        return channel;
    }

    /**
     * @Title: getContextClassName
     * @Description: 获取context的名字
     * @param context
     * @return String
     */
    public static  String getContextClassName(Context context) {
        if (context == null) {
            return "";
        }
        String contextClassName = context.toString();
        // Relies on the default toString form "pkg.Class@hash": "com.example.MainActivity@1a2b"
        // gives "MainActivity". Without an '@' after the last '.', substring throws.
        contextClassName = contextClassName.substring(
                contextClassName.lastIndexOf(".") + 1,
                contextClassName.indexOf("@"));
        return contextClassName;
    }

    /**
     * @Title: getAppUid
     * @Description: 获取App的UID
     * @param context
     * @return int
     */
    public static  int getAppUid(Context context) {
        // Stays 0 if the package lookup fails.
        int uid = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            uid = packageInfo.applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return uid;
    }

    /*
     * 获取系统版本
     */
    public static  String getOsVersion(Context context) {
        String osVerson = null;
        // Returns null when READ_PHONE_STATE is not granted.
        if (hasPhoneStatePermission(context)) {
            osVerson = Build.VERSION.RELEASE;
            if (StatAgent.isDebug()) {
                logDebug("android_osVersion", "OsVerson" + osVerson);
            }
        } else if (StatAgent.isDebug()) {
            android.util.Log.e("android_osVersion", "OsVerson get failed");
        }
        return osVerson;
    }



    public static  String encryptString(String aValue) {
        return Md5Utility.md5(aValue);
    }

    /*
     * 取缓存的设备标识，没有时由 imei、android_id 和序列号生成并缓存
     */
    public static  String generateDeviceId(Context context, String imei) {
        String deviceId = "";
        try {
            // Once an id is stored, it is returned and the imei argument is ignored.
            deviceId = GlobalConfig.getM2(context);
            if (TextUtils.isEmpty(deviceId)) {
                String androidId = Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String serialNo = getSerialNo();
                // A null androidId or serialNo is concatenated as the text "null", so the hash
                // stays stable for that device.
                deviceId = Md5Utility.md5(imei + androidId + serialNo);
                logDebug("getIMEI2", "imei = " + imei + ", androidId = "
                        + androidId + ", serialNo = " + serialNo + ", sImei2 = "
                        + deviceId);
                // Not reached if anything above throws, so a failure stores nothing and returns
                // "".
                GlobalConfig.setM2(context, deviceId);
            }
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                e.printStackTrace();
            }
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * @Title: getIMEI
     * @Description: 得到由手机Imei生成的设备标识
     * @param context
     * @return String
     */
    public static  String getImei(Context context) {
        /*** 获取手机的IMEI ***/
        TelephonyManager tm = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei_s = null;
        try {
            imei_s = tm.getDeviceId();
        } catch (SecurityException e) {
            // Without access the id is built with no IMEI part.
        }
        // An empty string keeps "null" out of the hash input in generateDeviceId.
        if (imei_s == null) {
            imei_s = "";
        }
        // Returns the hashed device id, never the raw IMEI.
        return generateDeviceId(context, imei_s);
    }

    /**
     * @Title: getCpuInfo
     * @Description: 获取Cpu信息
     * @return String
     */
    public static  String getCpuInfo() {
        String[] cpuInfo = {"", ""};
        String[] fields;
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fr, 8192);
            // Drops the first two tokens (name and ':') and joins the rest: "Processor : ARMv7 rev
            // 0" gives "ARMv7 rev 0". Only IOException is caught, so a missing line or field
            // throws.
            fields = reader.readLine().split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
            }
            fields = reader.readLine().split("\\s+");
            cpuInfo[1] += fields[2];
            reader.close();
        } catch (IOException e) {
            if (StatAgent.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(reader);
            closeQuietly(fr);
        }
        return cpuInfo[0].trim();
    }

    private static  String getSerialNo() {
        String serial = null;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver argument is ignored. Any reflection
            // failure returns null.
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /**
     * @Title: generateUniqueId
     * @return String
     */
    public static  String generateUniqueId() {
        // Millis and counter are joined with no separator, e.g. "1234" and "7" give "12347".
        String uniqueId = String.valueOf(System.currentTimeMillis())
                + String.valueOf(sequence++);
        return uniqueId;
    }

    /**
     * @Title: hasPhoneStatePermission
     * @Description: 判断当前app是否有phoneState权限
     * @param aContext
     * @return boolean
     */
    public static  boolean hasPhoneStatePermission(Context aContext) {
        return aContext.getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE, aContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @Title: getReportPolicy
     * @return int
     */
    @SuppressLint("InlinedApi")
    public static  int getReportPolicy(Context context) {
        // Defaults to 1 when nothing is stored; the stored long is narrowed to int.
        return (int) PreferenceUtils.getLongValue("QH_SDK_ReportPolicy", context,
                "local_report_policy", 1L).longValue();

    }

    /**
     * @Title: getLocation
     * @Description: 获取地理位置坐标
     * @param context
     * @return ValuePair
     */
    public static  ValuePair getLocation(Context context, boolean mUseLocationService) {
        LocationManager locationManager;
        ValuePair locationPair = new ValuePair();
        try {
            if (mUseLocationService) {
                locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                List<String> list = locationManager.getAllProviders();
                // Each provider with a fix overwrites the pair, so the last one in list order
                // wins, not the newest fix. If no provider has a fix, the pair is left as
                // constructed.
                for (String string : list) {
                    Location location = locationManager
                            .getLastKnownLocation(string);
                    if (location != null) {
                        // Latitude goes in key and longitude in value, both as strings.
                        locationPair.key = location.getLatitude() + "";
                        locationPair.value = location.getLongitude() + "";
                    } else {
                        logDebug("QHStatAgent", "location is null");
                    }
                }
            } else {
                logDebug("QHStatAgent", "mUseLocationService is false");
            }
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                e.printStackTrace();
            }
        }
        return locationPair;
    }

    public static  String getStackTraceString(Exception e) {
        if (e == null) {
            return "";
        }
        String estr = e.toString();
        if (e.getStackTrace() != null) {
            StackTraceElement[] est = e.getStackTrace();
            for (StackTraceElement element : est) {
                // One line per frame, tab-indented after the exception's toString().
                estr += "\n\t" + element.toString();
            }
        }
        return estr;
    }

    public static  void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    public static  String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(
                    context.getPackageName(), 0);
            // Any failure here, including a label that is not a String, gives "".
            appName = (String) manager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                android.util.Log.e("AppName", "Exception", e);
            }
            appName = "";
        }
        return appName;
    }

    public static  String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null or empty versionName becomes "".
            if (versionName != null && versionName.length() > 0) {
            } else {
                versionName = "";
            }
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                android.util.Log.e("VersionInfo", "Exception", e);
            }
        }
        return versionName;
    }

    public static  int getVersionCode(Context context) {
        // Stays 0 for a null context or a failed lookup.
        int versionCode = 0;
        if (context != null) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                if (StatAgent.isDebug()) {
                    android.util.Log.e("QHStatAgent", "Exception", e);
                }
            }
        }
        return versionCode;
    }

    public static  void logDebug(String tag, String msg) {
        if (StatAgent.isDebug()) {
            // Adds the prefix only once, so tags that already carry it are not doubled.
            if (!tag.startsWith("QHStatAgent")) {
                tag = "QHStatAgent_" + tag;
            }
            android.util.Log.d(tag, msg);
        }
    }



    @SuppressLint("DefaultLocale")
    public static  String getNetworkName(Context context) {
        String res = "";
        String extraInfo = "";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return res;
        }
        try {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // "" means no usable connection.
            if (netInfo == null || !netInfo.isAvailable()) {
                // 目前没有网络连接
                return res;
            }
            res = netInfo.getTypeName().toLowerCase();
            if (res.equals("wifi")) {
                return res;
            }
            // For non-wifi it returns the mobile network's extra info, not the type name; if there
            // is no mobile NetworkInfo, the exception gives "".
            extraInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getExtraInfo();
            return extraInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    // 以非受检方式重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions need no throws
        // clause. The cast is erased and the original throwable is thrown. The return type only
        // lets callers write "throw rethrowUnchecked(e)"; it never returns.
        throw (T) thrown;
    }

}
