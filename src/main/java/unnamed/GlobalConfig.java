/*
 * Holds the reporting SDK's tunable settings as static fields with built-in defaults, and most
 * getters read an override from SharedPreferences through PreferenceUtils (the user-data store or
 * the "QH_SDK_TIMES" store), falling back to the field's current value. Setters assign the field,
 * persist the value and log it, so later reads see the change in memory and in storage. init
 * should run first: it loads the persisted storage and package sizes into the fields that the
 * getCached methods return, keeps the application context and fills the upload-interval map. The
 * class also keeps a run count in two stores and a per-metric sampling decision.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Random;

/**
 * 配置
 */
public class GlobalConfig {
    public static final Object lock = new Object();
    /**
     * Filled by getEncodedPackageName on its first call and reused afterwards.
     */
    private static String encodedPackageName = "";
    private static String persistencePath = "";
    /**
     * Set only by init, so getContext returns null until init has run.
     */
    private static Context appContext;

    public static String statUrl = "http://stat.example/pstat/plog.php"; //上报接口
    public static String akUrl = "http://sdk.example/ak/"; //Appkey config接口

    public static String persistenceDir = "360/sdk/persistence/";
    /**
     * 30000 ms, so a gap longer than 30 seconds counts as a new session.
     */
    private static long continueSessionMillis = 30000; //Session之间时间间隔超过该间隔认为是新的Session
    private static long packageMaxSize = 5120;
    private static long reportProtocol = 1234;
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes.
     */
    private static long maxBackupSize = 1024 * 1024 * 2;
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes.
     */
    private static long minStorageSize = 1024 * 1024 * 50;
    private static long configInterval = 24;
    /**
     * Keys are tags such as "G2L1"; values are boxed Longs, read back through getLimitOrDefault.
     */
    private static HashMap timeLimits = new HashMap(); //上传时间间隔限制

    /**
     * 8 * 3600 = 28800.
     */
    private static long backgroundInterval = 8 * 3600;
    private static long reportToSleepTimes = 3; //该参数控制服务心跳上报一次之后，需要心跳多少次再上报
    private static long limitItems = 253887;
    private static SwitchBits itemLimiter = new SwitchBits(limitItems);

    /**
     * Each getter called here uses the current field as its default, so with nothing stored the
     * field keeps its built-in value; with a stored value the field now holds it and the getCached
     * methods return it without reading preferences.
     */
    public static void init(Context context){
        minStorageSize = getMinStorageSize(context);
        maxBackupSize = getMaxBackupSize(context);
        packageMaxSize = getPackageMaxSize(context);
        appContext = context.getApplicationContext();

        initLimits(context);

        //测试用
        try {
            // Debug builds only; any exception in this block is swallowed, leaving statUrl
            // unchanged.
            if(StatAgent.isDebug()) {
                String url= ReportFileUtils.readFile(ReportFileUtils.getExternalStorageDir() + "/qihoo/url.txt");
                if(url != null && url.length() > 0){
                    // Strips line breaks and surrounding whitespace so a trailing newline in the
                    // file doesn't end up in the URL.
                    statUrl = url.replace("\r", "").replace("\n", "").trim();
                    Log.i("GlobalConfig",  "URL已设置为:" +statUrl);
                }
            }
        } catch (Exception e) {
        }
    }

    public static String getM2(Context context) {
        return ValueCache.getScopedString("QH_SDK_M2", context, "M2", "");
    }

    public static void setM2(Context context, String m2) {
        ValueCache.putScopedString("QH_SDK_M2", context, "M2", m2);
        ReportUtils.logDebug("GlobalConfig", "SetM2=" + m2);
    }

    protected static String getEncodedPackageName(Context context){
        // Base64 of the package name bytes with NO_WRAP, so the result has no line breaks and can
        // serve as part of a file path in getTimes and setTimes.
        if(encodedPackageName.length() == 0){
            encodedPackageName = new String(Base64.encode(context.getPackageName().getBytes(), Base64.NO_WRAP));
        }
        return encodedPackageName;
    }

    protected static String getPersistencePath(Context context){
        if(persistencePath.length() == 0){
            persistencePath = ReportFileUtils.getPersistencePath(context);
        }
        return persistencePath;
    }

    public static long getTimes(Context context){
        // The default of 1 doubles as "not found": a stored value of 1 also triggers the file
        // fallback.
        long times = ValueCache.getLong(context, "ttimes", 1);
        if(times == 1){
            // Example: cache empty, file holds "5", result 5; a null or empty file keeps 1.
            String t = ReportFileUtils.readFile(getPersistencePath(context) + getEncodedPackageName(context));
            if(t != null && t.length() > 0){
                times = Long.parseLong(t);
            }
        }
        return times;
    }

    public static void setTimes(Context context, long times){
        ValueCache.putLong(context, "ttimes", times);
        // Writes the same count to a file under the persistence path so getTimes can recover it
        // when the cache lacks the value.
        ReportFileUtils.writeFile(getPersistencePath(context) + getEncodedPackageName(context), Long.valueOf(times).toString());
    }

    private static void initLimits(Context context) {
        try {
            // The L1 tags default to 24 * 3600 = 86400, the L5 tags below to 600, 300, 180 and 30;
            // a stored value in "QH_SDK_TIMES" overrides each default.
            timeLimits.put("G2L1", PreferenceUtils.getLongValue("QH_SDK_TIMES",context,"G2L1",(long)(24 * 3600)));
            timeLimits.put("G3L1", PreferenceUtils.getLongValue("QH_SDK_TIMES", context, "G3L1", (long)(24 * 3600)));
            timeLimits.put("G4L1", PreferenceUtils.getLongValue("QH_SDK_TIMES", context, "G4L1", (long)(24 * 3600)));
            timeLimits.put("WL1", PreferenceUtils.getLongValue("QH_SDK_TIMES",context,"WL1",(long)(24 * 3600)));

            timeLimits.put("G2L5", PreferenceUtils.getLongValue("QH_SDK_TIMES", context, "G2L5", (long)(600)));
            timeLimits.put("G3L5", PreferenceUtils.getLongValue("QH_SDK_TIMES",context,"G3L5",(long)(300)));
            timeLimits.put("G4L5", PreferenceUtils.getLongValue("QH_SDK_TIMES",context,"G4L5",(long)(180)));
            timeLimits.put("WL5", PreferenceUtils.getLongValue("QH_SDK_TIMES", context, "WL5", (long)(30)));
        } catch (Exception e) {
            // An exception here skips the remaining puts; the getters then fall back to their own
            // defaults.
            StatAgent.reportError(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        }
    }

    /**
     * 是否采样，通过采样拿结果
     *
     * @return true 采样，false 不采样
     */
    public static boolean isSampled(Context context, String metricName) {
        //以采样结果为判断是否采样的条件
        return -1 == PreferenceUtils.getLongUserData(context, "SamplingResult_" + metricName, (long)-1);
    }

    /**
     * Acts only when the rate differs from the stored one (default -1), so setting the same rate
     * again keeps the earlier draw. The draw is 0..99, so the rate works as a percentage: rate 30
     * marks the metric sampled for draws 0..29. A result of -1 means sampled and -2 means not;
     * isSampled also treats a missing result as sampled.
     */
    public static void setSamplingRate(Context context, String metricName, long samplingRate) {
        long samplingRateTemp = PreferenceUtils.getLongUserData(context, "Sampling_" + metricName, (long)-1);
        if(samplingRate != samplingRateTemp){
            ReportUtils.logDebug("GlobalConfig", metricName  + "的采样比例设置为：" + samplingRate);
            PreferenceUtils.putUserData(context, "Sampling_" + metricName, samplingRate);
            // Rates of 0 or below store -2 without drawing; rates of 100 or more always pass the
            // draw.
            if(samplingRate <= 0){ //采样比例不大于0则永不采样
                PreferenceUtils.putUserData(context, "SamplingResult_" + metricName, (long)-2);
            }else {
                int sample = new Random().nextInt(100);
                ReportUtils.logDebug("GlobalConfig", metricName  + "的采样抽签值为：" + sample);
                if(sample < samplingRate){
                    PreferenceUtils.putUserData(context, "SamplingResult_" + metricName, (long)-1);
                }else{
                    PreferenceUtils.putUserData(context, "SamplingResult_" + metricName, (long)-2);
                }
            }
        }
    }

    private static long getLimitOrDefault(String k, long def){
        // The cast unboxes the Long stored by initLimits or setUploadInterval.
        return timeLimits.containsKey(k) ? (long)timeLimits.get(k) : def;
    }

    /**
     * 不同网络、不同用户对应的上传周期不同
     */
    public static long getG2Limit(Context context, ReportPriority priority) {
        // The key joins the network prefix with the enum constant's name, the same form the tags
        // in initLimits use. The lookup order is the "QH_SDK_TIMES" store, then the in-memory map,
        // then 10 * 60 = 600.
        String key = "G2" + priority.name();
        return PreferenceUtils.getLongValue("QH_SDK_TIMES",context,key,getLimitOrDefault(key, 10 * 60));
    }

    public static long getG3Limit(Context context, ReportPriority priority) {
        String key = "G3" + priority.name();
        // Same lookup as getG2Limit with a final default of 300.
        return PreferenceUtils.getLongValue("QH_SDK_TIMES",context,key,getLimitOrDefault(key, 5 * 60));
    }

    public static long getG4Limit(Context context, ReportPriority priority) {
        String key = "G4" + priority.name();
        // Same lookup with a final default of 180.
        return PreferenceUtils.getLongValue("QH_SDK_TIMES",context,key,getLimitOrDefault(key, 180));
    }

    public static long getWifiLimit(Context context, ReportPriority priority) {
        String key = "W" + priority.name();
        // Same lookup under the "W" prefix with a final default of 30.
        return PreferenceUtils.getLongValue("QH_SDK_TIMES",context,key,getLimitOrDefault(key, 30));
    }

    public static void setBackgroundInterval(Context context, long interval) {
        backgroundInterval = interval;
        // Persisted under "timeInterval_BG"; this class has no getter that reads it back.
        PreferenceUtils.putUserData(context, "timeInterval_BG", backgroundInterval);
        ReportUtils.logDebug("GlobalConfig", "后台活跃上报间隔已设置为:" + backgroundInterval);
    }

    /**
     * 更新配置间隔
     */
    public static long getConfigInterval(Context context) {
        // The field serves only as the default, so a value stored by setConfigInterval wins over
        // it.
        return PreferenceUtils.getLongUserData(context, "timeInterval_Config", configInterval);
    }

    public static void setConfigInterval(Context context, long interval) {
        configInterval = interval;
        PreferenceUtils.putUserData(context, "timeInterval_Config", configInterval);
        ReportUtils.logDebug("GlobalConfig", "云控配置更新间隔已设置为:" + configInterval);
    }

    public static long getReportToSleepTimes(Context context) {
        return PreferenceUtils.getLongUserData(context, "reportToSleepTimes", reportToSleepTimes);
    }

    public static void setReportToSleepTimes(Context context, long times) {
        reportToSleepTimes = times;
        PreferenceUtils.putUserData(context, "reportToSleepTimes", reportToSleepTimes);
        ReportUtils.logDebug("GlobalConfig", "上报服务心跳次数已设置为:" + reportToSleepTimes);
    }

    public static long getContinueSessionMillis(Context context) {
        return PreferenceUtils.getLongUserData(context, "ContinueSessionMillis", continueSessionMillis);
    }

    public static void setContinueSessionMillis(Context context, long time) {
        continueSessionMillis = time;
        PreferenceUtils.putUserData(context, "ContinueSessionMillis", continueSessionMillis);
        ReportUtils.logDebug("GlobalConfig", "会话持续时间已设置为:" + continueSessionMillis);
    }

    public static long getPackageMaxSize(Context context) {
        return PreferenceUtils.getLongUserData(context, "PackageMaxSize", packageMaxSize);
    }

    /**
     * Returns the field as set by init or setPackageMaxSize, skipping the preference read.
     */
    public static long getCachedPackageMaxSize(){
        return packageMaxSize;
    }

    public static void setPackageMaxSize(Context context, long size) {
        packageMaxSize = size;
        PreferenceUtils.putUserData(context, "PackageMaxSize", packageMaxSize);
        ReportUtils.logDebug("GlobalConfig", "上报时每个包的大小已设置为:" + packageMaxSize);
    }

    /**
     * 本地缓存文件的最大大小
     */
    public static long getMaxBackupSize(Context context) {
        return PreferenceUtils.getLongUserData(context, "MaxBackupSize", maxBackupSize);
    }

    public static long getCachedMaxBackupSize(){
        return maxBackupSize;
    }

    public static void setMaxBackupSize(Context context, long size) {
        maxBackupSize = size;
        PreferenceUtils.putUserData(context, "MaxBackupSize", maxBackupSize);
        ReportUtils.logDebug("GlobalConfig", "本地缓存文件最大的大小已设置为:" + maxBackupSize);
    }

    /**
     * 对SD卡可用空间的要求
     */
    public static long getMinStorageSize(Context context) {
        return PreferenceUtils.getLongUserData(context, "MinStorageSize", minStorageSize);
    }

    public static long getCachedMinStorageSize(){
        return minStorageSize;
    }

    public static void setMinStorageSize(Context context, long size) {
        minStorageSize = size;
        PreferenceUtils.putUserData(context, "MinStorageSize", minStorageSize);
        ReportUtils.logDebug("GlobalConfig", "SD卡最小可用空间已设置为:" + minStorageSize);
    }

    public static void setReportProtocol(Context context, long protocol) {
        reportProtocol = protocol;
        PreferenceUtils.putUserData(context, "ReportPortocol", reportProtocol);
        ReportUtils.logDebug("GlobalConfig", "上传协议顺序已设置为:" + reportProtocol);
    }

    public static SwitchBits getItemLimiter(Context context) {
        // Builds a new SwitchBits from the persisted value on each call instead of returning the
        // itemLimiter field.
        return new SwitchBits(PreferenceUtils.getLongUserData(context, "LimitItems", limitItems));
    }

    public static void setLimitItems(Context context, long items) {
        limitItems = items;
        // Rebuilt so the field matches the new limitItems value.
        itemLimiter = new SwitchBits(limitItems);
        PreferenceUtils.putUserData(context, "LimitItems", limitItems);
        ReportUtils.logDebug("GlobalConfig", "受限的数据项已设置为:" + limitItems);
    }

    public static void setUploadInterval(Context context, String tag, long interval){
        // Updates both the map and the "QH_SDK_TIMES" store, and the getG*Limit methods read the
        // store first, so the new interval takes effect there.
        timeLimits.put(tag, interval);
        PreferenceUtils.putValue("QH_SDK_TIMES", context, tag, interval);
        ReportUtils.logDebug("GlobalConfig", "上传间隔" + tag +  "已设置为:" + interval);
    }

    public static Context getContext(){
        return appContext;
    }
}
