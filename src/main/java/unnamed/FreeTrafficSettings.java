/*
 * Provides static accessors over the free-traffic flags kept in BrowserSettings. It also has
 * checks that combine those flags with the SIM state, remote per-operator switches and the
 * dispatcher. The boolean setters and the phone setter read the stored value first and write only
 * on a change. resetFreeState clears the user's phone, key and several flags and drops the cached
 * dispatcher. isDispatcherShouldRequest folds six conditions into one answer for whether to
 * request a logon.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

/**
 * 免流用户相关配置状态
 */
public class FreeTrafficSettings {

	// 免流设置
	public static boolean isSimAvailable() {
		return !SimCardInfo.getInstance().isSimUsable();
	}

	public static boolean hasUserKey() {
		return !TextUtils.isEmpty(BrowserSettings.getInstance().getFreeUserKey());
	}

	/**
	 * An empty or null key blanks the stored key. A non-empty key that differs from the stored
	 * value is encrypted through ServerTimeSync before it is saved.
	 */
	public static void setUserKey(String key) {
		String oldKey = BrowserSettings.getInstance().getFreeUserKey();
		if (TextUtils.isEmpty(key)) {
			if (!"".equals(oldKey)) {
				BrowserSettings.getInstance().setFreeUserKey("");
			}
		} else if (!key.equals(oldKey)) {
			String enKey = ServerTimeSync.getInstance().encryptWithVersionKey(key);
			BrowserSettings.getInstance().setFreeUserKey(enKey);
		}
	}

	public static boolean hasPhone() {
		return !TextUtils.isEmpty(BrowserSettings.getInstance().getFreePhone());
	}

	public static void setPhone(String phone) {
		String oldPhone = BrowserSettings.getInstance().getFreePhone();
		// A null phone becomes "", so equals never runs on null and the stored phone is blanked
		// instead.
		if(TextUtils.isEmpty(phone)){
			phone = "";
		}
		if (!phone.equals(oldPhone)) {
			BrowserSettings.getInstance().setFreePhone(phone);
		}
	}

	public static boolean isChinaTelecom() {
		String operator = BrowserSettings.getInstance().getOperator();
		return !TextUtils.isEmpty(operator) && operator.equals("china_telecom");
	}

	/**
	 * 用户运营商开关是否打开
	 */
	public static boolean isOperatorSwitchOn() {
		// The switch counts as on unless the remote config exists and holds "0" for the stored
		// operator. A missing config, an unknown operator or any other value gives true. For
		// example, "china_unicom" with a ChinaUnicom value of "0" gives false, and with "1" gives
		// true.
		String operator = BrowserSettings.getInstance().getOperator();
		FreeFlowConfigModel flowConfigModel = AppConfigState.freeFlowConfig;

		if (!TextUtils.isEmpty(operator) && flowConfigModel != null && flowConfigModel.getFreeOperatorSwitch() != null) {
			if (operator.equals("china_mobile") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaMobile())) {
				return false;
			}
			if (operator.equals("china_unicom") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaUnicom())) {
				return false;
			}

			return !(operator.equals("china_telecom") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaTelecom()));
		}

		return true;
	}

	/**
	 * 检测指定号码运营商的开关是否打开
	 */
	public static boolean isOperatorAllowed(String phNumber) {
		// Applies the same rule as isOperatorSwitchOn, but takes the operator from the provider of
		// the given number instead of the stored operator.
		String operator = SimCardInfo.getInstance().getProviderFromNumber(phNumber);
		FreeFlowConfigModel flowConfigModel = AppConfigState.freeFlowConfig;

		if (!TextUtils.isEmpty(operator) && flowConfigModel != null && flowConfigModel.getFreeOperatorSwitch() != null) {
			if (operator.equals("china_mobile") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaMobile())) {
				return false;
			}
			if (operator.equals("china_unicom") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaUnicom())) {
				return false;
			}

			return !(operator.equals("china_telecom") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaTelecom()));
		}

		return true;
	}

	/**
	 * 获取运营商反馈消息
	 */
	public static String getOperatorMessage(String phNumber) {
		// Starts from the default toast message and replaces it with the matching per-operator
		// message only when that operator's switch is "0". The argument is compared directly
		// against the operator names.
		String message = FreeTrafficManager.getFreeToastMessage();
		FreeFlowConfigModel flowConfigModel = AppConfigState.freeFlowConfig;
		String operator = phNumber;

		if (!TextUtils.isEmpty(operator) && flowConfigModel != null && flowConfigModel.getFreeOperatorSwitch() != null) {
			if (operator.equals("china_mobile") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaMobile())) {
				message = flowConfigModel.getFreeOperatorSwitch().getCm_msg();
			}
			else if (operator.equals("china_unicom") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaUnicom())) {
				message = flowConfigModel.getFreeOperatorSwitch().getCu_msg();
			}
			else if (operator.equals("china_telecom") && "0".equals(flowConfigModel.getFreeOperatorSwitch().getChinaTelecom())) {
				message = flowConfigModel.getFreeOperatorSwitch().getCt_msg();
			}
		}

		return message;
	}

	public static boolean hasRestFlow() {
		return BrowserSettings.getInstance().hasFreeRestFlow();
	}

	public static void setRestFlow(boolean restFlow) {
		// Writes only when the value changes. The boolean setters below follow the same
		// read-compare-write pattern.
		if (restFlow != hasRestFlow()) {
			BrowserSettings.getInstance().setFreeRestFlow(restFlow);
		}
	}

	public static boolean isFlowSwitchOn() {
		return BrowserSettings.getInstance().isFreeFlowSwitchOn();
	}

	public static void setFlowSwitch(boolean flowSwitch) {
		if (flowSwitch != isFlowSwitchOn()) {
			BrowserSettings.getInstance().setFreeFlowSwitch(flowSwitch);
		}
	}

	public static boolean isFlowRequestPending() {
		return BrowserSettings.getInstance().isFreeFlowRequestPending();
	}

	public static void setFlowRequestPending(boolean isRequesting) {
		if (isRequesting != isFlowRequestPending()) {
			BrowserSettings.getInstance().setFreeFlowRequestPending(isRequesting);
		}
	}

	public static boolean isMultiPointLogin() {
		return BrowserSettings.getInstance().isFreeMultiPointLogin();
	}

	public static void setMultiPointLogin(boolean isMultiPoint) {
		if (isMultiPoint != isMultiPointLogin()) {
			BrowserSettings.getInstance().setFreeMultiPointLogin(isMultiPoint);
		}
	}

	public static void setVipAppealingState(boolean isAppealing) {
		if (isAppealing != isVipAppealing()) {
			BrowserSettings.getInstance().setVipAppealing(isAppealing);
		}
	}

	public static boolean isVipAppealing() {
		return BrowserSettings.getInstance().isVipAppealing();
	}

	public static void setVipAbnormalState(boolean isAbnormal) {
		if (isAbnormal != isVipStateAbnormal()) {
			BrowserSettings.getInstance().setVipStateAbnormal(isAbnormal);
		}
	}

	public static boolean isVipStateAbnormal() {
		return BrowserSettings.getInstance().isVipStateAbnormal();
	}

	/**
	 * lastFreeTime lives only in memory. After a process restart it is 0, so isRecentlyFree is
	 * false even when the stored free state is true.
	 */
	private static long lastFreeTime = 0;
	public static boolean isRecentlyFree() {
		long now = System.currentTimeMillis();

		// True only within 30 seconds of the last setFreeState(true). For example, if it was set
		// at 100000 ms, a call at 125000 ms gives 25000 ≤ 30000 and returns true, while a call at
		// 131000 ms returns false.
		return isFree() && now - lastFreeTime <= 30 * 1000;
	}

	public static boolean isFree() {
		return BrowserSettings.getInstance().isFreeState();
	}

	public static void setFreeState(boolean isFree) {
		// The time is refreshed on every true call, even when the stored state is already true.
		// Repeated -17 replies therefore keep the 30-second window open.
		if (isFree) {
			lastFreeTime = System.currentTimeMillis();
		}

		if (isFree != isFree()) {
			BrowserSettings.getInstance().setFreeState(isFree);
		}
	}

	public static boolean isFreeShareEnabled() {
		return BrowserSettings.getInstance().isFreeShareEnabled();
	}

	public static void setFreeShareEnabled(boolean isFreeShare) {
		if (isFreeShare != isFreeShareEnabled()) {
			BrowserSettings.getInstance().setFreeShareEnabled(isFreeShare);
		}
	}

	public static void resetFreeState() {
		// Clears the phone and key and turns multi-point login, rest flow and free share off, but
		// turns the flow switch back on. It then resets the dispatcher so the next dispatch logs
		// on again. The free state and both VIP flags are left as they are.
		setPhone("");
		setUserKey("");
		setMultiPointLogin(false);
		setFlowSwitch(true);
		setRestFlow(false);
		setFreeShareEnabled(false);
		FreeTrafficDispatcher.reset();
	}

	/**
	 * Every condition must hold. A multi-point login, an appeal or an abnormal VIP state each
	 * block the request even when the other checks pass.
	 */
	public static boolean isDispatcherShouldRequest() {
		// simcard available
		// network flow
		// mutiple user false

		boolean isDispatcherShouldRequest = isSimAvailable()
				&& FreeTrafficManager.isFreeAvailable()
				&& hasRestFlow()
				&& !isMultiPointLogin()
				&& !isVipAppealing()
				&& !isVipStateAbnormal();
		// The debug log reads each input again, so a value can differ from the combined result if
		// a flag changes in between.
		if (SystemInfo.debugMode) {
			ProxyManager.logInfo("Switcher isDispatcherShouldRequest 2 : " + isDispatcherShouldRequest
					+ "\nisFreePhoneSIMAvaliable = " + isSimAvailable()
					+ "\nFreeTrafficManager.isFree = " + FreeTrafficManager.isFreeAvailable()
					+ "\nhasFreeRestNetworkFlow = " + hasRestFlow()
					+ "\nisFreeMutiPointLogin = " + isMultiPointLogin()
					+ "\nisVipAppealing = " + isVipAppealing()
					+ "\nisVipStateAbnormal = " + isVipStateAbnormal());
		}
		return isDispatcherShouldRequest;
	}

	public static boolean hasFreeUrl() {
		return !TextUtils.isEmpty(BrowserSettings.getInstance().getFreeUrl());
	}

	public static int getFreeStatusCode() {
		return BrowserSettings.getInstance().getFreeStatusCode();
	}

	/**
	 * The status is stored as one of three strings, and isStatusSuccess and isStatusOngoing
	 * compare against them exactly.
	 */
	public static void setStatusOngoing() {
    	BrowserSettings.getInstance().setFreeStatus("ongoing");
    }

    public static void setStatusFailed() {
    	BrowserSettings.getInstance().setFreeStatus("failed");
    }

    public static void setStatusSuccess() {
    	BrowserSettings.getInstance().setFreeStatus("success");
    }

    public static boolean isStatusSuccess() {
    	return BrowserSettings.getInstance().getFreeStatus().equals("success");
    }

    public static boolean isStatusOngoing() {
    	return BrowserSettings.getInstance().getFreeStatus().equals("ongoing");
    }

	/**
	 * 是否能够显示免流口令分享
	 */
	public static boolean canShowFreeShare() {
		// Requires a stored user key, the china_telecom operator and the "ongoing" status all at
		// once.
		return hasUserKey() && isChinaTelecom() && isStatusOngoing();
	}
}
