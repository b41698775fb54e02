/*
 * Process-wide holder of per-slot SIM details (IMEI, IMSI, operator, ready and active-network
 * flags), plus helpers that map IMSIs, MCC+MNC strings and phone numbers to provider keys. init
 * stores the context and queues DualSimInitTask, which registers a DualSimListener; when the
 * dual-SIM module ends init, onDualSimInitEnd fills the slot fields, may switch free traffic on or
 * off, and sets initialized. Fields are written from background or UI threads and read by callers;
 * only instance and initialized are volatile. After the UI callback the context is cleared.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;
import com.qihoo360.mobilesafe.dual.DualMainEntry;
import com.qihoo360.mobilesafe.dual.base.BaseDualPhone;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class SimCardInfo {
    /**
     * Set by init and nulled by clearContext; DualSimListener falls back to it when no Activity
     * was given.
     */
    Context context;

    /**
     * The IMEIs are written by SimIdentityLoader and again by onDualSimInitEnd, so whichever runs
     * later wins.
     */
    String imei1;
    String imei2;
    private String imsi1;
    private String imsi2;
    private String operator1;
    private String operator2;


    private String legacyImsi;
    private boolean network1;
    private boolean network2;

    private boolean dualCard;

    /**
     * The ready flags share the same two writers as the IMEIs.
     */
    boolean ready1;
    boolean ready2;
    TelephonyManager telephonyManager;
    /**
     * Created by initDualSim before the init task is queued, and passed to DualMainEntry.init.
     */
    DualSimConfig dualSimConfig;

    /**
     * volatile so that getInstance's double-checked locking publishes a fully built object.
     */
    private volatile static SimCardInfo instance;
    private final String TAG = "SIMCardInfo";
    private Thread initThread;
    /**
     * volatile because background and UI-thread code write it while any caller may read it.
     */
    volatile boolean initialized;
    /**
     * Notified by DualSimCallbackTask on the UI thread after dual-SIM init; may be null.
     */
    ActionListener listener;

    private SimCardInfo() {
        initThread = new Thread(new SimIdentityLoader(this));
    }

    public String getImsi1() {
        return imsi1;
    }

    public String getImsi2() {
        return imsi2;
    }

    public boolean isSim1Ready() {
        return ready1;
    }

    public boolean isSim2Ready() {
        return ready2;
    }


    public boolean isSim1Network() {
        return network1;
    }

    public boolean isSim2Network() {
        return network2;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isDualCard() {
        return this.dualCard;
    }


    public boolean isAnySimReady() {
        return ready1 || ready2;
    }

    /**
     * Null and empty IMSIs both count as absent.
     */
    public boolean isNoImsi() {
        return TextUtils.isEmpty(this.imsi1) && TextUtils.isEmpty(this.imsi2);
    }

    /**
     * True when neither slot is ready; otherwise it defers to hasReadySim. Example: ready1 true
     * with a non-empty imsi1 makes hasReadySim false, so the result is false.
     */
    public boolean isSimUsable() {
        return !isAnySimReady() || hasReadySim();
    }

    /**
     * Uses the application context rather than the cached TelephonyManager, so it works before
     * init; it needs the default SIM state to be SIM_STATE_ABSENT and both IMSIs of the singleton
     * to be empty.
     */
    private boolean hasReadySim() {
        TelephonyManager telephonyManager = (TelephonyManager) AppGlobals.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT && SimCardInfo.getInstance().isNoImsi();
    }

    public boolean isAnyChinaMobile() {
        return isChinaMobileImsi(legacyImsi) || isChinaMobileImsi(imsi1) || isChinaMobileImsi(imsi2);
    }

    /**
     * Needs the country prefix 460 and digits 4-5 that getProviderFromImsi maps to "china_mobile";
     * for example 46002... passes and 46001... does not.
     */
    public boolean isChinaMobileImsi(String imsi) {
        return (!TextUtils.isEmpty(imsi) && imsi.startsWith("460") && "china_mobile".equals(getProviderFromImsi(imsi)));
    }

    /** The operator read from a SIM slot by the dual-SIM module (MCC+MNC), null when unread. */
    public String getOperator1() {
        return operator1;
    }

    public String getOperator2() {
        return operator2;
    }

    /** True when no known operator can be told from this IMSI (or MCC+MNC). */
    public boolean isOperatorUnknown(String imsi) {
        // Null, strings under five characters and unmapped digits all give "unkown_provider";
        // 46020 maps to "china_tietong" and so counts as known.
        return "unkown_provider".equals(getProviderFromImsi(imsi));
    }

    /** The IMSI belongs to one of the operators listed in getProviderFromImsi. */
    public boolean isImsiPresent(String imsi) {
        return !isOperatorUnknown(imsi);
    }

    /** The card now in slot 1 is of the operator the phone was bound with. */
    public boolean isSim1OperatorMatched() {
        // operator1 holds MCC+MNC, whose fourth and fifth digits are what getProviderFromImsi
        // reads; a null operator1 yields "unkown_provider", and getBindedOperator must not return
        // null because equals is called on it.
        return BrowserSettings.getInstance().getBindedOperator().equals(getProviderFromImsi(operator1));
    }

    public boolean isSim2OperatorMatched() {
        return BrowserSettings.getInstance().getBindedOperator().equals(getProviderFromImsi(operator2));
    }

    /**
     * Queues the dual-SIM init, then caches the TelephonyManager that the reflective helpers and
     * getSubscriberIdCompat rely on.
     */
    public void init(Context context, boolean runCallback) {
        this.context = context;
        initDualSim(context, runCallback);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up methodName(int) on the runtime class of the cached TelephonyManager, so public
     * methods declared only on a vendor subclass are found, and calls it for the given slot. A
     * null result gives null; any lookup, access or invocation failure is rethrown as
     * SimQueryException named after the method, which lets callers try the next method family.
     */
    final String invokeStringMethod(Context context, String methodName, int subScription) throws SimQueryException {
        String ret = null;
        try {
            Method nameMethod = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, Integer.TYPE);
            Object result = nameMethod.invoke(telephonyManager, subScription);
            if (result != null) {
                ret = result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SimQueryException(methodName);
        }

        return ret;
    }

    /**
     * Same reflective lookup as invokeStringMethod, but the result is read as a SIM state number
     * and is true only for SIM_STATE_READY. A non-numeric result makes parseInt throw, which also
     * surfaces as SimQueryException.
     */
    final boolean invokeBooleanMethod(Context context, String methodName, int subScription) throws SimQueryException {
        boolean ret = false;

        try {
            Method nameMethod = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, Integer.TYPE);
            Object result = nameMethod.invoke(telephonyManager, subScription);
            if (result != null) {
                ret = Integer.parseInt(result.toString()) == TelephonyManager.SIM_STATE_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SimQueryException(methodName);
        }
        return ret;
    }

    public String getPhoneNumber() {
        try {
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            // Without access the number is left for the user to type.
            return null;
        }
    }

    /**
     * Tries sources in order until one gives a non-empty value: the default subscriber ID, the
     * system property gsm.sim.operator.numeric, the default SIM operator, then, for slot 1, a
     * reflective getSubscriberIdGemini, a second TelephonyManager named through PhoneFactory, and
     * getSimSerialNumber. Some steps yield an operator code or a serial number rather than an
     * IMSI; null means every source failed.
     */
    public String getSubscriberIdCompat() {
        String subscriberId = null;
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            // Without access the id falls back to the operator numbers below.
        }

        if (TextUtils.isEmpty(subscriberId)) {
            subscriberId = getSystemProperty("gsm.sim.operator.numeric");
        }

        // A value found so far returns here and skips every reflective probe.
        if (!TextUtils.isEmpty(subscriberId)) {
            return subscriberId;
        }

        try {
            subscriberId = telephonyManager.getSimOperator();
            final Class[] paramTypes = {int.class};
            // Index 1 selects the second slot in each reflective call below.
            final Integer subIdSim2 = new Integer(1);

            if (TextUtils.isEmpty(subscriberId)) {
                try {
                    Method getSubscriberIdM = telephonyManager.getClass().getDeclaredMethod("getSubscriberIdGemini", paramTypes);
                    getSubscriberIdM.setAccessible(true);
                    subscriberId = (String) getSubscriberIdM.invoke(telephonyManager, subIdSim2);
                } catch (Exception e) {
                    Logger.warn(TAG, e.getMessage());
                    subscriberId = null;
                }
            }

            if (TextUtils.isEmpty(subscriberId)) {
                try {
                    Class phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method getServiceName = phoneFactory.getMethod("getServiceName", String.class, Integer.TYPE);
                    // The name returned for phone slot 1 looks up a second telephony service.
                    // After clearContext the context is null, so this step throws and is caught,
                    // leaving null.
                    String serviceName = (String) getServiceName.invoke(phoneFactory, "phone", 1);
                    TelephonyManager tm1 = (TelephonyManager) this.context.getSystemService(serviceName);
                    subscriberId = tm1.getSubscriberId();
                } catch (Exception e) {
                    Logger.warn(TAG, e.getMessage());
                    subscriberId = null;
                }

            }

            if (TextUtils.isEmpty(subscriberId)) {
                try {
                    Method getSimSerialNumber = this.telephonyManager.getClass().getDeclaredMethod("getSimSerialNumber", paramTypes);
                    getSimSerialNumber.setAccessible(true);
                    subscriberId = (String) getSimSerialNumber.invoke(this.telephonyManager, subIdSim2);
                } catch (Exception e) {
                    Logger.warn(TAG, e.getMessage());
                    subscriberId = null;
                }
            }

            // Collapses an empty string from the last probe to null.
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = null;
            }
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
            subscriberId = null;
        }

        return subscriberId;
    }

    /**
     * Cuts the number to its first three digits, taken after a +86 prefix when there is one, and
     * matches them against the remote free-flow lists when these are configured, or else against a
     * built-in table. Example: +86139... becomes 139, which the built-in table maps to
     * "china_mobile". A number that matches nothing, or an empty one, gives "unkown_provider".
     */
    public String getProviderFromNumber(String number) {
        String subscriberIdOperator = "unkown_provider";
        if (!TextUtils.isEmpty(number)) {
            String stripedNumber;
            if (number.contains("+86")) {
                stripedNumber = number.substring("+86".length());
                if (stripedNumber.length() > 3) {
                    stripedNumber = stripedNumber.substring(0, 3);
                }
            } else {
                stripedNumber = number.substring(0, 3);
            }

            FreeFlowConfigModel mData = AppConfigState.freeFlowConfig;
            // Remote lists replace the built-in table entirely; if they are loaded but none
            // contains the prefix, the result stays "unkown_provider".
            if (mData != null && mData.getFreeNumberSelection() != null) {

                if (mData.getFreeNumberSelection().getChinaMobileList() != null
                        && mData.getFreeNumberSelection().getChinaMobileList().contains(stripedNumber)) {
                    subscriberIdOperator = "china_mobile";

                } else if (mData.getFreeNumberSelection().getChinaUnicomList() != null
                        && mData.getFreeNumberSelection().getChinaUnicomList().contains(stripedNumber)) {
                    subscriberIdOperator = "china_unicom";

                } else if (mData.getFreeNumberSelection().getChinaTelecomList() != null
                        && mData.getFreeNumberSelection().getChinaTelecomList().contains(stripedNumber)) {
                    subscriberIdOperator = "china_telecom";

                }
            } else {
                String[] cnmobilePhone = new String[]{"139", "138", "137", "136", "135", "134", "159", "158", "152", "151",
                        "150", "157", "178",
                        "188", "187"};

                String[] cnunicomPhone = new String[]{"130", "131", "132", "155", "156", "176", "186", "185"};

                String[] cntelecomPhone = new String[]{"133", "153", "177", "189", "180"};

                List<String> cnmobilePhoneList = Arrays.asList(cnmobilePhone);
                List<String> cnunicomPhoneList = Arrays.asList(cnunicomPhone);
                List<String> cntelecomPhoneList = Arrays.asList(cntelecomPhone);

                if (cnmobilePhoneList.contains(stripedNumber)) {
                    subscriberIdOperator = "china_mobile";

                } else if (cnunicomPhoneList.contains(stripedNumber)) {
                    subscriberIdOperator = "china_unicom";

                } else if (cntelecomPhoneList.contains(stripedNumber)) {
                    subscriberIdOperator = "china_telecom";

                }
            }
        }
        return subscriberIdOperator;
    }

    /**
     * Maps a provider key to a short code; null or empty input gives an empty string, and any
     * other unrecognised key, "unkown_provider" included, gives "unknown".
     */
    public String getProviderCode(String provider) {
        String result = "";
        if (!TextUtils.isEmpty(provider)) {
            if (provider.equals("china_mobile")) {
                result = "cm";
            } else if (provider.equals("china_unicom")) {
                result = "cu";
            } else if (provider.equals("china_telecom")) {
                result = "ct";
            } else if (provider.equals("china_tietong")) {
                result = "cg";
            } else {
                result = "unknown";
            }
        }
        return result;
    }

    /**
     * Reads the fourth and fifth characters, the network code after the three-digit country code,
     * as a number. Example: 46001... gives 01, that is 1, which maps to "china_unicom". A
     * non-numeric pair makes parseInt throw; the exception is logged and "unkown_provider" is
     * kept.
     */
    public String getProviderFromImsi(String imsi) {
        String operator = "unkown_provider";
        try {
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                String operatorStr = imsi.substring(3, 5);
                int operatorNo = Integer.parseInt(operatorStr);
                switch (operatorNo) {
                    case 0:
                    case 2:
                    case 7:
                        operator = "china_mobile";
                        break;
                    case 1:
                    case 6:
                        operator = "china_unicom";
                        break;
                    case 3:
                    case 5:
                        operator = "china_telecom";
                        break;
                    case 20:
                        operator = "china_tietong";
                        break;
                    default:
                        operator = "unkown_provider";
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
        return operator;
    }

    /**
     * Calls the hidden static android.os.SystemProperties.get(String) through reflection; any
     * failure is logged and yields null.
     */
    @SuppressWarnings("unchecked")
    private String getSystemProperty(String propName) {

        String line;

        try {

            Class SystemProperties = Class.forName("android.os.SystemProperties");

            Method proxyMethod = SystemProperties.getMethod("get", String.class);

            line = (String) proxyMethod.invoke(SystemProperties, new Object[]{propName});

        } catch (Exception ex) {

            line = null;
            Logger.warn(TAG, ex.getMessage());

        }

        return line;

    }

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * that both passed the first check from building two objects.
     */
    public static SimCardInfo getInstance() {
        if (instance == null) {
            synchronized (SimCardInfo.class) {
                if (instance == null) {
                    instance = new SimCardInfo();
                }
            }
        }
        return instance;
    }


    /**
     * Runs when the dual-SIM module ends init, either on the module's calling thread or on the UI
     * thread through DualSimCallbackTask. Slot fields change only for cards the module returns; if
     * getPhoneCard throws, any slot not yet fetched keeps its earlier values.
     */
    void onDualSimInitEnd(Context activity) {
        Logger.info(TAG, "dual sim card onInitEnd");
        this.dualCard = DualMainEntry.getDualEnv().getCardCount() == 2;

        BaseDualPhone sim1 = null;
        BaseDualPhone sim2 = null;

        try {
            sim1 = DualMainEntry.getPhoneCard(activity, 0);
            sim2 = DualMainEntry.getPhoneCard(activity, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sim1 != null) {
            this.imei1 = sim1.getIMEI();
            this.imsi1 = sim1.getIMSI();
            this.ready1 = sim1.isAvailable();
            this.operator1 = sim1.getCardOperator();
            // The network flags compare the module's current-network index with the slot index: 0
            // for slot 1 and 1 for slot 2.
            this.network1 = DualMainEntry.getCurrentNetwork(activity) == 0;

        }
        if (sim2 != null) {
            this.imei2 = sim2.getIMEI();
            this.imsi2 = sim2.getIMSI();
            this.ready2 = sim2.isAvailable();
            this.operator2 = sim2.getCardOperator();
            this.network2 = DualMainEntry.getCurrentNetwork(activity) == 1;
        }
        // Free-traffic switching is decided only when two cards are present and both are ready.
        if (this.dualCard) {
            if (this.ready1 && this.ready2) {
                String strCurrentOperator = null;
                String strBindedOperator = BrowserSettings.getInstance().getBindedOperator();
                // Uses the active slot's saved operator setting, falling back to the provider from
                // that slot's IMSI when a user key exists and the setting is empty. If neither
                // slot is the active network, strCurrentOperator stays null, so the comparison
                // below is false and the switch is turned off.
                if (this.network1) {
                    strCurrentOperator = BrowserSettings.getInstance().getOperator1Setting();
                    if (FreeTrafficSettings.hasUserKey() && strCurrentOperator.isEmpty()) {
                        strCurrentOperator = this.getProviderFromImsi(this.imsi1);
                    }
                } else if (this.network2) {
                    strCurrentOperator = BrowserSettings.getInstance().getOperator2Setting();
                    if (FreeTrafficSettings.hasUserKey() && strCurrentOperator.isEmpty()) {
                        strCurrentOperator = this.getProviderFromImsi(this.imsi2);
                    }
                }
                FileLog.appendTypedLog(LogType.dualsimcard, "strCurrentOperator : " + strCurrentOperator + "--strBindedOperator : " + strBindedOperator, null);

                if (FreeTrafficSettings.isSimAvailable() && FreeTrafficSettings.hasUserKey()) {
                    // The flow switch goes on only when the bound operator equals the active
                    // slot's operator, for example when both are "china_unicom".
                    if (strBindedOperator.equals(strCurrentOperator)) {
                        FreeTrafficSettings.setFlowSwitch(true);

                        Logger.info(TAG, "The binding phone number and current sim card number is same!!!!!");
                        FileLog.appendTypedLog(LogType.dualsimcard, "The binding phone number and current sim card number is same", null);
                    } else {
                        FreeTrafficSettings.setFlowSwitch(false);

                        Logger.info(TAG, "The binding phone number and current sim card number is not same");
                        FileLog.appendTypedLog(LogType.dualsimcard, "The binding phone number and current sim card number is not same", null);
                    }
                    FileLog.appendTypedLog(LogType.dualsimcard, "strCurrentOperator : " + strCurrentOperator + "--strBindedOperator : " + strBindedOperator, null);
                }

            }
            if (SystemInfo.debugMode) {
                String trackLog = "This Phone has 2 sim card, "+"imsi1 : " + this.imsi1 + ", imsi2 : " + this.imsi2 + "--" + "imei1 : " + this.imei1  + ",imei2"+this.imei2 + "--" + "mSIM1Network : " +
                        this.network1 + ", mSIM2Network : " + this.network2 + " , mSIM1Ready : " + this.ready1 + " , mSIM2Ready : " + this.ready2;
                Logger.info(TAG, trackLog);
                FileLog.appendTypedLog(LogType.dualsimcard, trackLog, null);

            }
        } else if (SystemInfo.debugMode) {
            String trackLog = "This Phone has 1 sim card, "+ "imsi : " + this.imsi1 + "--" + ", imei : " + this.imei1 ;
            Logger.info("SIMCardInfo", trackLog);
            FileLog.appendTypedLog(LogType.dualsimcard, trackLog, null);
        }
        // Set last, after the slot fields, so a reader that sees true through the volatile read
        // also sees the filled fields.
        this.initialized = true;
    }

    /**
     * The config is created before the task is queued, so DualSimInitTask can pass it to
     * DualMainEntry.init.
     */
    private void initDualSim(Context context, boolean runCallback) {
        this.dualSimConfig = new DualSimConfig();
        ThreadPoolManager.getInstance().executeOnCpuPool(new DualSimInitTask(this, context, runCallback));
    }

    /**
     * Called by DualSimCallbackTask once the UI callbacks are done, dropping the reference to the
     * context given to init.
     */
    public void clearContext() {
        if (context != null) {
            context = null;
        }
    }
}
