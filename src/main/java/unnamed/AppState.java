package unnamed;

import android.text.TextUtils;

/**
 * App-wide state: what the start-up loaders have cached, and the free-traffic state of the bound
 * phone and SIM, which is kept in FreeTrafficSettings and BrowserSettings.
 */
public class AppState {

    /** Cached by the start-up loaders; null until loaded. */
    public static Object historyData = null;
    public static Object bookmarkData = null;
    public static Object cardData = null;
    public static Object freeTrafficData = null;

    private static boolean simChanged = false;
    private static boolean bindNumberMatched = true;

    private static BrowserSettings settings() {
        return BrowserSettings.getInstance();
    }

    public static void setOperator(String operator) {
        settings().saveCurrentOperator(operator);
    }

    public static void applyOperator(String operator) {
        setOperator(operator);
    }

    public static boolean isTeleComOperator() {
        return FreeTrafficSettings.isChinaTelecom();
    }

    public static boolean isOperatorSwitchOpened() {
        return FreeTrafficSettings.isOperatorSwitchOn();
    }

    public static boolean shouldDispatchRequest() {
        return FreeTrafficSettings.isDispatcherShouldRequest();
    }

    public static boolean isPhoneBound() {
        return FreeTrafficSettings.hasPhone();
    }

    public static boolean isFreeUserPhoneBinded() {
        return isPhoneBound();
    }

    public static boolean isBound() {
        return isPhoneBound();
    }

    public static boolean isPhoneBoundTo(String phone) {
        return phone != null && phone.equals(settings().getFreePhone());
    }

    public static void setBindPhoneNumber(String phone) {
        FreeTrafficSettings.setPhone(phone);
    }

    public static void setBoundNumber(String phone) {
        FreeTrafficSettings.setPhone(phone);
    }

    /** Forgets the bound phone and its user key. */
    public static void clearBindState() {
        FreeTrafficSettings.setPhone(null);
        FreeTrafficSettings.setUserKey(null);
    }

    public static void saveNewUserKey(String userKey) {
        FreeTrafficSettings.setUserKey(userKey);
    }

    public static boolean isReady() {
        return FreeTrafficSettings.hasUserKey();
    }

    public static boolean isSupported() {
        return FreeTrafficSettings.isSimAvailable();
    }

    public static void setFreeState(boolean free) {
        FreeTrafficSettings.setFreeState(free);
    }

    public static void setFreeTrafficAvailable(boolean free) {
        FreeTrafficSettings.setFreeState(free);
    }

    public static boolean isFreeTrafficAvailable() {
        return FreeTrafficSettings.isFree();
    }

    public static boolean isFreeStateActive() {
        return isFreeTrafficAvailable();
    }

    public static boolean isFreeOpened() {
        return isFreeTrafficAvailable();
    }

    public static boolean isFreeNetwork() {
        return isFreeTrafficAvailable();
    }

    public static boolean isNotFreeTraffic() {
        return !isFreeTrafficAvailable();
    }

    public static boolean isFlowSettingEnabled() {
        return FreeTrafficSettings.isFlowSwitchOn();
    }

    public static boolean isOverloaded() {
        return settings().isFreeOverload();
    }

    /** The account's free product was found in an abnormal state. */
    public static boolean isFreeProductInvalid() {
        return FreeTrafficSettings.isVipStateAbnormal();
    }

    /** The online free-flow config has been loaded. */
    public static boolean isCloudConfigReady() {
        return AppConfigState.freeFlowConfig != null;
    }

    public static boolean isNetworkAvailable() {
        return NetworkStateUtils.isNetworkAvailable();
    }

    public static void setSimChanged(boolean changed) {
        simChanged = changed;
    }

    public static boolean isSimChanged() {
        return simChanged;
    }

    /** The bound SIM is the one in the phone: not changed since it was saved. */
    public static boolean isStateSaved() {
        return !simChanged && !TextUtils.isEmpty(settings().getFreePhoneImsi());
    }

    public static void setBindNumberMatched(boolean matched) {
        bindNumberMatched = matched;
    }

    public static boolean isFreeSimMatched() {
        return bindNumberMatched && !simChanged;
    }

    public static boolean isFreeTeleComSubscribeSuccess() {
        return "success".equals(settings().getFreeTelecomSubscribeState());
    }

    public static boolean hasFreeSubscription() {
        return isFreeTeleComSubscribeSuccess();
    }

    public static boolean isSubscribed() {
        return isFreeTeleComSubscribeSuccess();
    }

    public static void clearSubscribeState() {
        settings().setFreeTelecomSubscribeState("");
    }

    public static void clearSubscription() {
        clearSubscribeState();
    }

    public static void setSubscriptionInfo(String text) {
        settings().setFreeTelecomSubscribeText(text);
    }

    /** Downloads over the mobile network were allowed by the user. */
    public static boolean isMobileDownloadConfirmed() {
        return !settings().isWifiOnlyDownload();
    }

    /** Tips are not shown while the free-traffic tips are switched off. */
    public static boolean isSilentMode() {
        return !settings().isFreeTrafficTipShown();
    }

    /** The pushed free-traffic text, "" when there is none. */
    public static String getFreeText(String text) {
        return text == null ? "" : text;
    }

    /** The message shown for a number of this operator: the operator's name. */
    public static String formatNumber(String operator) {
        return operator == null ? "" : operator;
    }
}
