/*
 * Runs the browser's free-traffic feature as a lazily created singleton. It decides whether free
 * traffic is usable right now, formats byte counts for display and builds the GET requests that
 * bind a phone number, fetch remaining traffic and usage detail, and obtain share links. Most
 * request methods pick the test host or an operator dispatch host, sign common parameters with
 * buildSignedParams, append their own parameters and pass the URL to NetClient under a tag;
 * results reach callers only through their listener. State lives partly in the instance (rest
 * traffic, dialog, state codes) and partly in static fields, notably useTestServer, which
 * getInstance recomputes on every call. checkSimChange compares current SIM IMSIs with the
 * persisted binding and can show a rebind dialog and start background runnables.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.TrafficRequestRuleModel;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo360.mobilesafe.dual.DualMainEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import com.qihoo.browser.R;

public class FreeTrafficManager {
	/**
	 * Fallback dispatch hosts, one per operator, used when the free-flow config gives no host for
	 * that operator; while useTestServer is true the test host replaces all of them.
	 */
	private static final String MOBILE_COM_DEF_HOST = "cm1.dispatch.example";
	private static final String UNICOM_COM_DEF_HOST = "cu1.dispatch.example";
	private static final String TELECOM_COM_DEF_HOST = "ct1.dispatch.example";
	private static final String MOBILE_COM_TEST_HOST = "203.0.113.149";
	/**
	 * Sent as the type parameter by both consume-detail requests; they append it after signing, so
	 * it is not covered by the sign value.
	 */
	private static final int CONSUME_TYPE = 2;
	/**
	 * Extra headers sent only on test-server requests; the constructor puts a Host override here
	 * so the test IP is addressed under a dispatch host name.
	 */
	private Map<String, String> headers;
	private boolean enabled;
	private static volatile FreeTrafficManager instance;
	/**
	 * Caller-defined state code, -1 until setState is called; this class only stores and returns
	 * it.
	 */
	private int state = -1;
	/**
	 * Static, but assigned in the private constructor, so it is loaded once, when the singleton is
	 * first built.
	 */
	private static TrafficRequestRuleModel trafficRequestRule;
	private static boolean useTestServer = true; // false表示使用真实线上数据，true表示使用测试数据
	/**
	 * Remaining-traffic model backed by JSON persisted in BrowserSettings; getRestTraffic
	 * re-parses that JSON on every call.
	 */
	private FreeRestTrafficModel restTraffic;
	private static boolean skipFreeCheck = false;
	/**
	 * Captured once in the constructor; checkSimChange asks SimCardInfo again instead of reading
	 * this field.
	 */
	private static boolean isDualCard = false;
	/**
	 * Each flag turns true when its file downloads successfully and this class never sets either
	 * back to false, so once both are true every later download call that ends without an
	 * exception repeats the module refresh.
	 */
	private static boolean dmssReady = false;
	private static boolean adaptionReady = false;

	/**
	 * Runs once, inside the lock in getInstance. It reads the persisted rest-traffic JSON, the
	 * dual-card flag and the traffic request rule for AppGlobals.appContext as they are at that
	 * moment.
	 */
	private FreeTrafficManager() {
		enabled = true;
		headers = new HashMap<String, String>();
		headers.put("Host", "cu1.dispatch.example");
		restTraffic = new FreeRestTrafficModel();
		restTraffic.fromJSON(BrowserSettings.getInstance().getFreeRestTrafficJson());
		isDualCard = SimCardInfo.getInstance().isDualCard();
		trafficRequestRule = FreeTrafficRuleManager.getRuleModel(AppGlobals.appContext);
	}

	public static FreeTrafficManager getInstance() {
		// Recomputed before the null check on every call, so flipping the test-server switch in a
		// debug build takes effect on the next getInstance call; with debugMode false it is always
		// false.
		useTestServer = AppGlobals.getSharedManager().getTestServerSwitch() && SystemInfo.debugMode;
		// Double-checked locking on the volatile instance field: the second check inside the lock
		// stops two racing threads from each building an instance.
		if (instance == null) {
			synchronized (FreeTrafficManager.class) {
				if (instance == null) {
					instance = new FreeTrafficManager();
				}
			}
		}
		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * Divides by 1024 step by step and picks the largest unit whose value is at least 1: G, then
	 * M, then K, else plain bytes. Whole values print without decimals, the rest with two digits
	 * via ##0.00 in the default locale. Example: 1572864 gives about 0.0015 G, so it falls to M,
	 * where it is 1.5, giving "1.50M"; 2048 gives "2K"; 500 gives "500B".
	 */
	public static String formatTraffic(long data) {
		DecimalFormat format = new DecimalFormat("##0.00");
		String size = "";
		float temp = data * 1.0f / 1024;
		temp = temp * 1.0f / 1024;
		temp = temp * 1.0f / 1024;
		if (temp >= 1.0) {
			// Whole-number test compares the float with its int cast, so 3.0 prints as "3" rather
			// than "3.00".
			if (temp == (int) temp) {
				size = String.valueOf((int) temp) + "G";
			} else {
				size = format.format(temp) + "G";
			}
		} else {
			temp = data * 1.0f / 1024;
			temp = temp * 1.0f / 1024;
			if (temp >= 1.0) {
				if (temp == (int) temp) {
					size = String.valueOf((int) temp) + "M";
				} else {
					size = format.format(temp) + "M";
				}
			} else {
				temp = data * 1.0f / 1024;
				if (temp >= 1.0) {
					if (temp == (int) temp) {
						size = String.valueOf((int) temp) + "K";
					} else {
						size = format.format(temp) + "K";
					}
				} else {
					size = data + "B";
				}
			}
		}
		return size;
	}

	/**
	 * Same idea as formatTraffic but with only two units: G when at least 1 GiB, otherwise M, even
	 * below 1 M, so no K or B appears. Example: 524288 bytes is 0.5 M, giving "0.50M"; 0 gives
	 * "0M"; 3221225472 gives "3G".
	 */
	public static String formatTrafficMb(long data) {
		DecimalFormat format = new DecimalFormat("##0.00");
		String size = "";

		// 1048576 is 1024 * 1024, so this is megabytes; the next line turns it into gigabytes.
		float temp = data * 1.0f / 1048576;
		temp = temp * 1.0f / 1024;
		if (temp >= 1.0) {
			if (temp == (int) temp) {
				size = String.valueOf((int) temp) + "G";
			} else {
				size = format.format(temp) + "G";
			}
		} else {
			temp = data * 1.0f / 1048576;
			if (temp == (int) temp) {
				size = String.valueOf((int) temp) + "M";
			} else {
				size = format.format(temp) + "M";
			}
		}
		return size;
	}

	/**
	 * @param units 返回单位, units[0] 为 "G" 或 "M"
	 */
	public static String formatTrafficWithUnit(long data, boolean bIncludeUnit, String[] units) {
		// Same G/M choice as formatTrafficMb, but the unit suffix is optional and the chosen unit
		// is also written to units[0] when the array is non-null and non-empty, so callers can
		// render number and unit apart. Locale.US symbols keep the decimal separator a dot
		// whatever the device locale. Example: 1610612736 bytes is 1.5 G, giving "1.50" with
		// bIncludeUnit false and units[0] set to "G".
		DecimalFormat format = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		String size = "";

		float temp = data * 1.0f / 1048576;
		temp = temp * 1.0f / 1024;
		if (temp >= 1.0) {
			if (units != null && units.length > 0) {
				units[0] = "G";
			}
			if (temp == (int) temp) {
				if (bIncludeUnit) {
					size = String.valueOf((int) temp) + "G";
				} else {
					size = String.valueOf((int) temp);
				}
			} else {
				if (bIncludeUnit) {
					size = format.format(temp) + "G";
				} else {
					size = format.format(temp);
				}
			}
		} else {
			if (units != null && units.length > 0) {
				units[0] = "M";
			}
			temp = data * 1.0f / 1048576;
			if (temp == (int) temp) {
				if (bIncludeUnit) {
					size = String.valueOf((int) temp) + "M";
				} else {
					size = String.valueOf((int) temp);
				}
			} else {
				if (bIncludeUnit) {
					size = format.format(temp) + "M";
				} else {
					size = format.format(temp);
				}
			}
		}
		return size;
	}

	/**
	 * True only when config enables free traffic, a phone is bound and the operator switch is on;
	 * telecom users also need a successful subscription. Being on Wi-Fi then turns it off, unless
	 * the test-server switch and debug mode are both on. Example: a bound telecom user without a
	 * subscription gets false, and the Wi-Fi check is never reached.
	 */
	public static boolean isFreeAvailable() {
		boolean isFree = isFreeEnabled() && AppState.isFreeUserPhoneBinded()
				&& AppState.isOperatorSwitchOpened();
		isFree = isFree && (!AppState.isTeleComOperator() || AppState.isFreeTeleComSubscribeSuccess());
		if (isFree && (!AppGlobals.getSharedManager().getTestServerSwitch() || !SystemInfo.debugMode)) {
			isFree = !CaptchaManager.getInstance().isWifiNetwork();
		}
		// Debug-only dump of every input; each getter is called again, so the log shows values at
		// logging time.
		if (SystemInfo.debugMode) {
			ProxyManager.logInfo("Switcher isFree 1 : " + isFree + "\nisFreeRule = "
					+ isFreeEnabled() + "\nisFreeUserPhoneBinded = " + AppState.isFreeUserPhoneBinded()
					+ "\nisOperatorSwitchOpened = " + AppState.isOperatorSwitchOpened() + "\nisTeleComOperator = "
					+ AppState.isTeleComOperator() + "\nisFreeTeleComSubscribeSuccess = "
					+ AppState.isFreeTeleComSubscribeSuccess()
					+ "\ngetTestServerSwitch = " + AppGlobals.getSharedManager().getTestServerSwitch()
					+ "\nisWifiNetwork = " + CaptchaManager.getInstance().isWifiNetwork());
		}
		return isFree;
	}

	public static boolean isFreeDisabled() {
		return false;
	}

	public static void setSkipFreeCheck(boolean skip) {
		skipFreeCheck = skip;
	}

	/**
	 * Matches the whole number against an 11-digit mobile pattern, which the free-flow config's
	 * regex replaces when one is set. With the built-in pattern "13812345678" matches but
	 * "15412345678" does not, since 15 may not be followed by 4. An invalid config regex or a null
	 * num throws inside the try and yields false.
	 */
	public boolean isTelephoneNumber(String num) {
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(145)|(17[6,7,8]))\\d{8}$";
		FreeFlowConfigModel freeConfig = AppConfigState.freeFlowConfig;
		if (null != freeConfig && !TextUtils.isEmpty(freeConfig.getTelephonyNumberRegex())) {
			regex = freeConfig.getTelephonyNumberRegex();
			CrashLogger.info("FreeTrafficManager", "The check telephone number regex : " + regex);
		}
		boolean res = false;
		try {
			Pattern pattern = Pattern.compile(regex);
			res = pattern.matcher(num).matches();
		} catch (Exception ex) {
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
		return res;
	}

	/**
	 * Feature support and the config's free flag must both allow it: with no config loaded the
	 * result stays true, and with a config only free == 1 keeps it true.
	 */
	public static boolean isFreeEnabled() {
		boolean res = true;
		res = isFreeFeatureSupported();
		FreeFlowConfigModel freeConfig = AppConfigState.freeFlowConfig;
		if (res && null != freeConfig && freeConfig.getFree() != 1) {
			res = false;
		}
		return res;
	}

	public static boolean isFreeFeatureSupported() {
		boolean isSupported = true;
		return isSupported;
	}

	/**
	 * Starts from the string resource when an activity is available, but any loaded config
	 * replaces it with whatever getMenu_toast returns; with neither, the result is "".
	 */
	public static String getFreeToastMessage() {
		String toast = "";
		if (null != AppGlobals.currentActivity) {
			toast = AppGlobals.currentActivity.getResources().getString(
					R.string.configuration_free_toast_message);
		}
		FreeFlowConfigModel freeConfig = AppConfigState.freeFlowConfig;
		if (null != freeConfig) {
			toast = freeConfig.getMenu_toast();
		}
		return toast;
	}

	/**
	 * Wipes the persisted binding first (phone number, user key, ref token, bound slot, both SIM
	 * operators), then the bind state, the in-memory rest traffic and the subscribe state. The
	 * slot becomes -1, which matches neither slot 0 nor slot 1 in checkSimChange.
	 */
	public void clearFreeData() {
		BrowserSettings.getInstance().setFreePhoneNumber("");
		BrowserSettings.getInstance().setFreeUserKey("");
		BrowserSettings.getInstance().setFreeRefToken("");
		BrowserSettings.getInstance().setBindedSimSlot(-1);
		BrowserSettings.getInstance().setSim1Operator(null);
		BrowserSettings.getInstance().setSim2Operator(null);
		AppState.clearBindState();
		getInstance().resetRestTraffic();
		AppState.clearSubscribeState();
	}

	/**
	 * Loaded once when the singleton was created; nothing here reloads it.
	 */
	public TrafficRequestRuleModel getTrafficRequestRule() {
		return trafficRequestRule;
	}

	/**
	 * Re-parses the persisted JSON on every call, so the result reflects the last saved data,
	 * creating the model first when the field is null. Because resetRestTraffic only swaps the
	 * in-memory object, the next call here refills it from whatever JSON is still stored.
	 */
	public FreeRestTrafficModel getRestTraffic() {
		if (null == restTraffic) {
			restTraffic = new FreeRestTrafficModel();
			restTraffic.fromJSON(BrowserSettings.getInstance().getFreeRestTrafficJson());
		} else {
			restTraffic.fromJSON(BrowserSettings.getInstance().getFreeRestTrafficJson());
		}
		return restTraffic;
	}

	public void resetRestTraffic() {
		restTraffic = new FreeRestTrafficModel();
	}

	/**
	 * Takes the operator name from the phone number when one is given, otherwise from the stored
	 * free operator, then maps it case-insensitively to the config's dispatch host for that
	 * operator or to the built-in fallback. Example: "China_Unicom" with no unicom host in config
	 * returns the unicom fallback host. Any other operator name yields "".
	 */
	public String getOnlineOperatorHost(String phonenum) {
		String freeOnlineOperatorHost = "";
		if (!TextUtils.isEmpty(phonenum)) {
			freeOnlineOperatorHost = SimCardInfo.getInstance().getProviderFromNumber(phonenum);
		} else {
			freeOnlineOperatorHost = BrowserSettings.getInstance().getFreeOperator();
		}
		CrashLogger.info("FreeTrafficManager", "getFreeOnlineOperator : "
				+ freeOnlineOperatorHost);
		FreeFlowConfigModel freeFlowConfig = AppConfigState.freeFlowConfig;
		if (freeOnlineOperatorHost
				.equalsIgnoreCase("china_mobile")) {
			if (null != freeFlowConfig && !TextUtils.isEmpty(freeFlowConfig.getDispatch_cmcc_host())) {
				return freeFlowConfig.getDispatch_cmcc_host();
			}
			return FreeTrafficManager.MOBILE_COM_DEF_HOST;
		} else if (freeOnlineOperatorHost
				.equalsIgnoreCase("china_unicom")) {
			if (null != freeFlowConfig && !TextUtils.isEmpty(freeFlowConfig.getDispatch_unicom_host())) {
				return freeFlowConfig.getDispatch_unicom_host();
			}
			return FreeTrafficManager.UNICOM_COM_DEF_HOST;
		} else if (freeOnlineOperatorHost
				.equalsIgnoreCase("china_telecom")) {
			if (null != freeFlowConfig && !TextUtils.isEmpty(freeFlowConfig.getDispatch_telecom_host())) {
				return freeFlowConfig.getDispatch_telecom_host();
			}
			return FreeTrafficManager.TELECOM_COM_DEF_HOST;
		} else {
			return "";
		}
	}

	/**
	 * Builds a logon URL template for the stored operator with four %s slots, which a caller fills
	 * with String.format in the order usernum, userkey, wid, v. The host comes from the free-flow
	 * config when non-empty, else the fallback; an unknown operator returns "".
	 */
	public String getLogonUrl() {
		String logonUrl = "";
		String freeOnlineOperatorHost = BrowserSettings.getInstance().getFreeOperator();
		FreeFlowConfigModel freeFlowConfig = AppConfigState.freeFlowConfig;
		if (freeOnlineOperatorHost
				.equalsIgnoreCase("china_mobile")) {
			logonUrl = "https://"
					+ (!TextUtils.isEmpty(freeFlowConfig
							.getDispatch_cmcc_host()) ? freeFlowConfig
							.getDispatch_cmcc_host()
							: FreeTrafficManager.MOBILE_COM_DEF_HOST)
					+ "/api/v1/logon/logon?usernum=%s&userkey=%s&wid=%s&appid=1&v=%s";
		} else if (freeOnlineOperatorHost
				.equalsIgnoreCase("china_unicom")) {
			logonUrl = "https://"
					+ (!TextUtils.isEmpty(freeFlowConfig
							.getDispatch_unicom_host()) ? freeFlowConfig
							.getDispatch_unicom_host()
							: FreeTrafficManager.UNICOM_COM_DEF_HOST)
					+ "/api/v1/logon/logon?usernum=%s&userkey=%s&wid=%s&appid=1&v=%s";
		} else if (freeOnlineOperatorHost
				.equalsIgnoreCase("china_telecom")) {
			logonUrl = "https://"
					+ (!TextUtils.isEmpty(freeFlowConfig
							.getDispatch_telecom_host()) ? freeFlowConfig
							.getDispatch_telecom_host()
							: FreeTrafficManager.TELECOM_COM_DEF_HOST)
					+ "/api/v1/logon/logon?usernum=%s&userkey=%s&wid=%s&appid=1&v=%s";
		}
		return logonUrl;
	}

	/**
	 * Returns url followed by usernum, appid=1, time and v (plus type when type > 0), extended by
	 * CloudConfigUtil.appendStatParams, then a trailing sign parameter. Returns "" when usernum or
	 * url is empty. Every caller in this class passes -1, so type never joins the signed set, and
	 * any parameter a caller appends afterwards lies outside the signature.
	 */
	private String buildSignedParams(String usernum, String url, int type) {
		String urlEncodeParam = usernum;

		String logonUrl = "";
		if (!TextUtils.isEmpty(usernum) && !TextUtils.isEmpty(url)) {
			StringBuilder paramsBuilder = new StringBuilder();
			paramsBuilder.append("usernum");
			paramsBuilder.append("=");
			paramsBuilder.append(usernum);
			paramsBuilder.append("&");
			paramsBuilder.append("appid");
			paramsBuilder.append("=");
			paramsBuilder.append("1");
			paramsBuilder.append("&");
			paramsBuilder.append("time");
			paramsBuilder.append("=");
			// Seconds since the epoch, shifted by the server time offset stored in
			// BrowserSettings.
			paramsBuilder.append(System.currentTimeMillis() / 1000 + BrowserSettings.getInstance().getServerTimeOffset());
			paramsBuilder.append("&");
			paramsBuilder.append("v");
			paramsBuilder.append("=");
			paramsBuilder.append(SystemInfo.versionName);

			if (type > 0) {
				paramsBuilder.append("&");
				paramsBuilder.append("type");
				paramsBuilder.append("=");
				paramsBuilder.append(type);
			}
			// stat params
			urlEncodeParam = CloudConfigUtil.appendStatParams(paramsBuilder.toString(),
					true, true);
			// The sign covers the pairs in sorted order, not the order sent: appid=1, time=...,
			// usernum=..., v=... sort as appid, time, usernum, v, and stat pairs fall in
			// alphabetically. The sort compares whole "key=value" strings.
			String[] encodeParams = urlEncodeParam.split("&");
			Arrays.sort(encodeParams);

			// The salt goes first and the sorted pairs are joined with no separator before
			// hashing; changing the salt, the sort or the joining changes every sign value.
			StringBuilder encodeParmasWithPdKyBuilder = new StringBuilder();
			encodeParmasWithPdKyBuilder.append("SIGN_SALT_PLACEHOLDER");
			for (int i = 0; i < encodeParams.length; i++) {
				encodeParmasWithPdKyBuilder.append(encodeParams[i]);
			}
			String md5EncodeParmas = Md5Utility.md5(encodeParmasWithPdKyBuilder
					.toString());
			// The URL carries the unsorted parameter string; only the hash uses the sorted form.
			logonUrl = url + urlEncodeParam + "&sign=" + md5EncodeParmas;
		}
		return logonUrl;
	}

	/**
	 * 下载双卡res文件
	 */
	private void downloadDualCardFile(String fileUrl, String filename) {
		// Downloads one file synchronously on the calling thread into the app's private files
		// under filename, in 1024-byte chunks. Only a 200 status with a positive Content-Length is
		// written, so a response of unknown length (reported as negative) is logged as a failure.
		// Every error is logged and swallowed.
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		int downloadSize = 0;
		try {
			// Without an app context there is nowhere to write, so no request is made.
			if (null == AppGlobals.appContext) {
				return;
			}
			CrashLogger.info("FreeTrafficManager",
					"requestFreeDownLoadDualCardFile url : " + fileUrl + " -- fileName : "
							+ filename);

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(fileUrl);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode == 200 && length > 0) {
				fileOutputStream = AppGlobals.appContext.openFileOutput(filename, Context.MODE_PRIVATE);
				inputStream = entity.getContent();
				if (inputStream != null) {
					byte[] data = new byte[1024];
					int count = 0;
					while ((count = inputStream.read(data)) > 0) {
						fileOutputStream.write(data, 0, count);
						downloadSize += count;
					}
				}
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				// Only these two exact names set a readiness flag; any other name still downloads
				// but never triggers the refresh below.
				if ("dmss_v2.jar".equals(filename)) {
					dmssReady = true;
				} else if ("adaption_platform_v2.dat".equals(filename)) {
					adaptionReady = true;
				}
				CrashLogger
						.info("FreeTrafficManager", "requestFreeDownLoadDualCardFile " + filename
								+ " success ; statuscode : " + stateCode);
			} else {
				CrashLogger
						.info("FreeTrafficManager", "requestFreeDownLoadDualCardFile " + filename
								+ " failure! ");
			}

			// Runs whether or not this download succeeded, as long as both flags are set by this
			// or earlier calls. The old dmss_v2.dex file is deleted before the dual module reloads
			// its source and config, then SIM info is re-initialised with the current activity.
			if (dmssReady && adaptionReady) {
				File file = AppGlobals.appContext.getFileStreamPath("dmss_v2.dex");
				if (file.exists()) {
					file.delete();
				}
				DualMainEntry.forceUpdateDualModuleSource(AppGlobals.appContext);
				DualMainEntry.forceUpdateDualModuleConfig(AppGlobals.appContext);
				SimCardInfo.getInstance().init(AppGlobals.currentActivity, true);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			CrashLogger.error("FreeTrafficManager",
					"requestFreeDownLoadDualCardFile ClientProtocolException : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			CrashLogger.error("FreeTrafficManager",
					"requestFreeDownLoadDualCardFile IOException : " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.error("FreeTrafficManager",
					"requestFreeDownLoadDualCardFile Exception : " + e.getMessage());
		} finally {
			// Closes both streams on every path, including an exception thrown mid-copy, and logs
			// a close failure without rethrowing.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The two URLs may arrive in either order: if the first ends in ".dat" it is saved as the
	 * adaption file and the second as the jar, otherwise the reverse. Both downloads run one after
	 * the other on the calling thread, so when both succeed the module refresh fires at the end of
	 * the second one.
	 */
	public void downloadDualCardFiles(String fileUrl1, String fileUrl2) {
		CrashLogger.debug("FreeTrafficManager", "url1:" + fileUrl1);
		CrashLogger.debug("FreeTrafficManager", "url2:" + fileUrl2);
		if (!TextUtils.isEmpty(fileUrl1) && fileUrl1.endsWith(".dat")) {
			downloadDualCardFile(fileUrl1, "adaption_platform_v2.dat");
			downloadDualCardFile(fileUrl2, "dmss_v2.jar");
		} else {
			downloadDualCardFile(fileUrl1, "dmss_v2.jar");
			downloadDualCardFile(fileUrl2, "adaption_platform_v2.dat");
		}
	}

	/**
	 * Requests an SMS code for phoneNum. The base is the test host when useTestServer is set, else
	 * the operator host for that number; the signed URL is sent without a proxy, with the
	 * Host-override headers only on the test server. If signing returns "" because phoneNum is
	 * empty, nothing is sent.
	 */
	public void requestVerifyCode(String phoneNum, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "https://"
					+ FreeTrafficManager.MOBILE_COM_TEST_HOST
					+ "/api/v1/bind/getsmscode?" : String.format(
					"https://%s/api/v1/bind/getsmscode?", getOnlineOperatorHost(phoneNum));
			String url = buildSignedParams(phoneNum, tempUrl, -1);
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "requestFreeVerifyCodeInfo url: " + url);
				String tag = "requestFreeVerifyCodeInfo";
				NetClient
						.getInstance()
						.executeGetRequestNotPassProxy(url,
								useTestServer ? headers : null, null, false, tag, listener);
			}
		} catch (Exception ex) {
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
	}

	/**
	 * Same host choice and signing as requestVerifyCode; the SMS code is appended after the sign,
	 * so it is not part of the signed string, and the log line omits it.
	 */
	public void requestBindToken(String phoneNum, String verifyCode, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "https://"
					+ FreeTrafficManager.MOBILE_COM_TEST_HOST + "/api/v1/bind/bind?"
					: String.format("https://%s/api/v1/bind/bind?", getOnlineOperatorHost(phoneNum));
			String signedUrl = buildSignedParams(phoneNum, tempUrl, -1);
			String url = signedUrl + "&smscode=" + verifyCode;
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "requestFreeBindToken url: " + signedUrl);
				String tag = "requestFreeBindToken";
				NetClient
						.getInstance()
						.executeGetRequestNotPassProxy(url,
								useTestServer ? headers : null, null, false, tag, listener);
			}
		} catch (Exception ex) {
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
	}

	/**
	 * Fetches full user info for the rest-traffic display; the user key is URI-encoded and
	 * appended after signing and is left out of the log. refreshRestTrafficInfo calls straight
	 * through to this.
	 */
	public void requestRestTrafficInfo(String phoneNum, String userKey, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "https://"
					+ FreeTrafficManager.MOBILE_COM_TEST_HOST + "/api/v1/user/getfullinfo?"
					: String.format("https://%s/api/v1/user/getfullinfo?", getOnlineOperatorHost(phoneNum));
			String signedUrl = buildSignedParams(phoneNum, tempUrl, -1);
			String url = signedUrl + "&userkey=" + Uri.encode(userKey);
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "requestFreeRestTrafficInfo url: " + signedUrl);
				String tag = "requestFreeRestTrafficInfo";
				NetClient
						.getInstance()
						.executeGetRequestNotPassProxy(url,
								useTestServer ? headers : null, null, false, tag, listener);
			}
		} catch (Exception ex) {
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
	}

	/**
	 * Unsigned request with no headers to a fixed timestamp endpoint; its tag is spelled
	 * "requesFreeServerTime", and a cancelRequest call must use that exact string.
	 */
	public void requestServerTime(INetClientListener listener) {
		try {
			String url = "http://time.example/?c=timestamp";
			CrashLogger.info("FreeTrafficManager", "requestFreeServerTime url : " + url);
			String tag = "requesFreeServerTime";
			NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false, tag,
					listener);
		} catch (Exception ex) {
			CrashLogger.info("FreeTrafficManager", ex.getMessage());
		}

	}

	/**
	 * Monthly bill request: signed base parameters, then month and the stored user key,
	 * URI-encoded. The logged URL leaves out the user key, and cancelLoading can cancel this by
	 * its tag.
	 */
	public void requestMonthDetailInfo(String phoneNum, String month, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "https://"
					+ FreeTrafficManager.MOBILE_COM_TEST_HOST + "/api/v1/user/gettraffic?"
					: String.format("https://%s/api/v1/user/gettraffic?", getOnlineOperatorHost(phoneNum));
			String userKey = BrowserSettings.getInstance().getFreeUserKey();
			tempUrl = buildSignedParams(phoneNum, tempUrl, -1);
			tempUrl += "&month=" + month;
			String url = tempUrl + "&userkey=" + Uri.encode(userKey);
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "requestFreeMonthDetailInfo url: " + tempUrl);
				String tag = "requestFreeMonthDetailInfo";
				NetClient
						.getInstance()
						.executeGetRequestNotPassProxy(url,
								useTestServer ? headers : null, null, false, tag, listener);
			}
		} catch (Exception ex) {
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
	}

	/**
	 * Same endpoint as requestMonthDetailInfo, but type=CONSUME_TYPE is appended before month. It
	 * shares its tag with requestConsumeDetailByDay, and cancelLoading passes that tag to
	 * cancelRequest.
	 */
	public void requestConsumeDetailByMonth(String phoneNum, String month,
			INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "https://"
					+ FreeTrafficManager.MOBILE_COM_TEST_HOST + "/api/v1/user/gettraffic?"
					: String.format("https://%s/api/v1/user/gettraffic?", getOnlineOperatorHost(phoneNum));
			String userKey = BrowserSettings.getInstance().getFreeUserKey();
			tempUrl = buildSignedParams(phoneNum, tempUrl, -1);
			tempUrl += "&type=" + CONSUME_TYPE;
			tempUrl += "&month=" + month;
			String url = tempUrl + "&userkey=" + Uri.encode(userKey);
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "requestFreeConsumeDetailInfo url: " + tempUrl);
				String tag = "requestFreeConsumeDetailInfo";
				NetClient
						.getInstance()
						.executeGetRequestNotPassProxy(url,
								useTestServer ? headers : null, null, false, tag, listener);
			}
		} catch (Exception ex) {
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
	}

	/**
	 * Daily form of requestConsumeDetailByMonth: day takes the place of month and everything else
	 * matches.
	 */
	public void requestConsumeDetailByDay(String phoneNum, String day, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "https://"
					+ FreeTrafficManager.MOBILE_COM_TEST_HOST + "/api/v1/user/gettraffic?"
					: String.format("https://%s/api/v1/user/gettraffic?", getOnlineOperatorHost(phoneNum));
			String userKey = BrowserSettings.getInstance().getFreeUserKey();
			tempUrl = buildSignedParams(phoneNum, tempUrl, -1);
			tempUrl += "&type=" + CONSUME_TYPE;
			tempUrl += "&day=" + day;
			String url = tempUrl + "&userkey=" + Uri.encode(userKey);
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "requestFreeConsumeDetailInfo url: " + tempUrl);
				String tag = "requestFreeConsumeDetailInfo";
				NetClient
						.getInstance()
						.executeGetRequestNotPassProxy(url,
								useTestServer ? headers : null, null, false, tag, listener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			CrashLogger.error("FreeTrafficManager", ex.getMessage());
		}
	}

	private boolean received;

	/** Set once the user has received traffic from an event in the free center. */
	public void setReceived(boolean received) {
		this.received = received;
	}

	/** Drops the bill and consumption detail requests still running. */
	public void cancelLoading() {
		// Only these two tags are listed; verify-code, bind, rest-traffic, rush and share requests
		// keep running.
		NetClient.getInstance().cancelRequest("requestFreeMonthDetailInfo");
		NetClient.getInstance().cancelRequest("requestFreeConsumeDetailInfo");
	}

	/**
	 * Sends activity_id and phone as a single encoded blob: the raw query goes through
	 * ScriptParser.encode, is then URL-encoded, and is appended right after '?' with no parameter
	 * name. It is unsigned and sent without headers; the test flag only picks the host.
	 */
	public void requestRushTraffic(String phoneNum, int rushType, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "http://test.app.example/flowactivity/index?"
					: "http://app.example/flowactivity/index?";
			String rawParams = "activity_id=" + rushType;
			rawParams += "&phone=" + phoneNum;
			CrashLogger.debug("FreeTrafficManager", "original url:" + rawParams);
			String encodeParams = ScriptParser.encode(rawParams.getBytes());
			encodeParams = URLEncoder.encode(encodeParams);
			String url = tempUrl + encodeParams;
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.info("FreeTrafficManager", "encode url:" + encodeParams);
				CrashLogger.info("FreeTrafficManager", "requestFreeRushTraffic url: " + url);
				String tag = "requestFreeRushTraffic";
				NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false, tag,
						listener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			CrashLogger.info("FreeTrafficManager", "requestFreeRushTraffic failed");
		}
	}

	public void refreshRestTrafficInfo(String phoneNum, String userKey, INetClientListener listener) {
		requestRestTrafficInfo(phoneNum, userKey, listener);
	}

	/**
	 * Replaced on every showLoadingDialog call; public, so other classes can reach the current
	 * dialog.
	 */
	public WaitingDialog loadingDialog;
	/**
	 * Share-flow state code, -1 until setShareState is called.
	 */
	private int shareState = -1;

	public int getShareState() {
		return shareState;
	}

	public void setShareState(int state) {
		shareState = state;
	}

	/**
	 * Shows the loading dialog first, then takes one of two share paths. With the config's degrade
	 * switch at 1 it goes straight to shareFreeTrafficDegrade with the stored ref token as reftk,
	 * so the caller's reftk and userkey fill the userkey and statFrom slots. Otherwise it starts
	 * WxAuthUtil.login with a FreeTrafficCallback that carries the stored ref token, reftk and
	 * userkey.
	 */
	public void startFreeShare(final Context context, final String reftk, final String userkey) {
		showLoadingDialog(context);
		FreeFlowConfigModel freeFlowConfig = AppConfigState.freeFlowConfig;
		if (null != freeFlowConfig && freeFlowConfig.getFree_share_degrade_switch() == 1) {
			shareFreeTrafficDegrade(context, BrowserSettings.getInstance().getFreeRefToken(), reftk, userkey);
		} else {
			final FreeTrafficCallback authCallback = new FreeTrafficCallback(this, context,
					BrowserSettings.getInstance().getFreeRefToken(), reftk, userkey);
			WxAuthUtil.login(authCallback, context);
		}
	}

	/**
	 * 请求等待对话框
	 */
	public void showLoadingDialog(Context context) {
		// Builds a new dialog on every call and overwrites loadingDialog. The back key and outside
		// touches do not cancel it, so it stays up until code dismisses it; the dismiss listener
		// holds this manager.
		loadingDialog = new WaitingDialog(context);
		loadingDialog.setBackCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessageRes(R.string.configuration_free_share_request_message);
		loadingDialog.setNightMode(AppGlobals.getSharedManager().isNightMode());
		loadingDialog.setOnDismissListener(new LoadingDialogDismissListener(this));
		loadingDialog.show();
	}

	/**
	 * Always returns ""; the share URL reaches the caller only through the listener. Without
	 * userinfo only the a= pair is sent; with it, open id, nickname, head image URL, the stored
	 * user key and src follow. The whole query is encoded as one blob, as in requestRushTraffic.
	 */
	public String requestShareUrl(String freeRef, String userKey, WxUserInfo userinfo,
			INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "http://test.app.example/flow/ea?"
					: "http://app.example/flow/ea?";
			String rawParams = "a=" + freeRef;
			if (null != userinfo) {
				rawParams += "&b=" + userinfo.getOpenId();
				rawParams += "&c=" + userinfo.getNickname();
				rawParams += "&d=" + userinfo.getHeadImgUrl();
				rawParams += "&userkey=" + BrowserSettings.getInstance().getFreeUserKey();
				rawParams += "&src=" + userKey;
			}
			CrashLogger.debug("FreeTrafficManager", "original url:" + rawParams);
			String encodeParams = ScriptParser.encode(rawParams.getBytes());
			encodeParams = URLEncoder.encode(encodeParams);
			String url = tempUrl + encodeParams;
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.debug("FreeTrafficManager", "requestshareurl : " + url);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Host", "share.example");
				NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false,
						"FreeGetShareUrl", listener);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Reached from the path that skips WxAuthUtil.login: same encoding and the same "" return, but
	 * only the ref token, the stored user key and src are sent, to the eb endpoint under its own
	 * tag.
	 */
	public String requestShareUrlDegrade(String freeRef, String userKey, INetClientListener listener) {
		try {
			String tempUrl = useTestServer ? "http://test.app.example/flow/eb?"
					: "http://app.example/flow/eb?";
			String rawParams = "a=" + freeRef;
			rawParams += "&userkey=" + BrowserSettings.getInstance().getFreeUserKey();
			rawParams += "&src=" + userKey;

			CrashLogger.debug("FreeTrafficManager", "original url:" + rawParams);
			String encodeParams = ScriptParser.encode(rawParams.getBytes());
			encodeParams = URLEncoder.encode(encodeParams);
			String url = tempUrl + encodeParams;
			if (!TextUtils.isEmpty(url)) {
				CrashLogger.debug("FreeTrafficManager", "requestshareurlDegrade : " + url);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Host", "share.example");
				NetClient.getInstance().executeGetRequestNotPassProxy(url, null, null, false,
						"FreeGetShareUrlDegrade", listener);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Runs only with a context, a bound and opened free account and a stored bound IMSI. A
	 * single-card phone compares the first slot's IMSI with the bound one. On a dual-card phone
	 * the else-if chain is ordered: a changed IMSI in the bound slot wins, then the bound card
	 * moved to the other slot, then the bound slot emptied, then both slots full, where only the
	 * other slot is examined. Example: bound slot 0 empty, second slot holding the bound IMSI
	 * shows the moved-card dialog.
	 */
	public void checkSimChange(final Context context) {
		if (context == null) {
			return;
		}
		if (isFreeFeatureSupported() && AppState.isFreeUserPhoneBinded() && AppState.isFreeOpened()
				&& !TextUtils.isEmpty(BrowserSettings.getInstance().getBindedImsi())) {
			// 检测单卡：针对只有一张卡的用户，当用户绑定且开通过免流后，对卡变更的检测
			if (!SimCardInfo.getInstance().isDualCard()) {
				String phoneImsi = SimCardInfo.getInstance().getImsi1();
				String bindedImsi = BrowserSettings.getInstance().getBindedImsi();
				boolean hasSim = SimCardInfo.getInstance().isSim1Ready();
				// A missing SIM or a null IMSI is not treated as a change; only a readable,
				// different IMSI shows the dialog.
				if ((hasSim && (null != phoneImsi) && !phoneImsi.equals(bindedImsi))) {
					showSimChangedDialog(context);
					CrashLogger.info("FreeTrafficManager", "Sim card has changed!");
				} else {
					if (!hasSim) {
						CrashLogger.info("FreeTrafficManager", "Sim card is not exist!");
					} else {
						CrashLogger.info("FreeTrafficManager", "Sim card not changed!");
					}
				}
			} else {
				String phoneSim1Imsi = SimCardInfo.getInstance().getImsi1();
				String phoneSim2Imsi = SimCardInfo.getInstance().getImsi2();
				String bindedImsi = BrowserSettings.getInstance().getBindedImsi();
				boolean hasSim1 = SimCardInfo.getInstance().isSim1Ready();
				boolean hasSim2 = SimCardInfo.getInstance().isSim2Ready();
				// The stored slot is 0 or 1; after clearFreeData it is -1, so neither flag is set
				// and the chain falls through to the plain logging branches.
				boolean isSim1Binded = BrowserSettings.getInstance().getBindedSimSlot() == 0;
				boolean isSim2Binded = BrowserSettings.getInstance().getBindedSimSlot() == 1;
				if (isSim1Binded && hasSim1 && (null != phoneSim1Imsi)
						&& !phoneSim1Imsi.equals(bindedImsi)) {
					showSimChangedDialog(context);
					// Dual-card changes also start SimChangeRunnable on a new thread, which the
					// single-card branch does not.
					new Thread(new SimChangeRunnable(this)).start();
					CrashLogger.info("FreeTrafficManager",
							"Dual card phone sim card 1 has changed!");
				} else if (isSim2Binded && hasSim2 && (null != phoneSim2Imsi)
						&& !phoneSim2Imsi.equals(bindedImsi)) {
					showSimChangedDialog(context);
					new Thread(new SimChangeRunnable(this)).start();
					CrashLogger.info("FreeTrafficManager",
							"Dual card phone sim card 2 has changed!");
				} else if (isSim1Binded && !hasSim1 && hasSim2 && (null != phoneSim2Imsi)
						&& phoneSim2Imsi.equals(bindedImsi)) {
					// 用户从SIM卡1换到2
					showSimChangedDialog(context);
					new Thread(new SimChangeRunnable(this)).start();
					CrashLogger.info("FreeTrafficManager",
							"Dual card phone sim card 1 has been shifted from 1 one to slot 2!");
				} else if (isSim2Binded && !hasSim2 && hasSim1 && (null != phoneSim1Imsi)
						&& phoneSim1Imsi.equals(bindedImsi)) {
					// 用户从SIM卡2换到1
					showSimChangedDialog(context);
					new Thread(new SimChangeRunnable(this)).start();
					CrashLogger.info("FreeTrafficManager",
							"Dual card phone sim card 2 has been shifted from 2 one to slot 1!");
				} else if (isSim1Binded && !hasSim1 && hasSim2) {
					String num = BrowserSettings.getInstance().getFreeOperator();
					String binded_num = BrowserSettings.getInstance().getSim2Operator();
					if (AppState.isFreeUserPhoneBinded()) {
						if (num.equals(binded_num)) {
							AppState.setBindNumberMatched(true);
							CrashLogger
									.info("FreeTrafficManager",
											"The binding phone number and current sim card number is same!!!!!");
						} else {
							AppState.setBindNumberMatched(false);
							CrashLogger.info("FreeTrafficManager",
									"The binding phone number and current sim card number is not same");
						}
					}
					CrashLogger.info(
							"FreeTrafficManager",
							"Dual card phone has binded sim card 1 and sim card 1 has been pulled out");
				} else if (isSim2Binded && !hasSim2 && hasSim1) {
					String num = BrowserSettings.getInstance().getFreeOperator();
					String binded_num = BrowserSettings.getInstance().getSim1Operator();
					if (AppState.isFreeUserPhoneBinded()) {
						if (num.equals(binded_num)) {
							AppState.setBindNumberMatched(true);
							CrashLogger
									.info("FreeTrafficManager",
											"The binding phone number and current sim card number is same!!!!!");
						} else {
							AppState.setBindNumberMatched(false);
							CrashLogger.info("FreeTrafficManager",
									"The binding phone number and current sim card number is not same");
						}
					}
					CrashLogger.info(
							"FreeTrafficManager",
							"Dual card phone has binded sim card 2 and sim card 2 has been pulled out");
				} else if (isSim1Binded && hasSim1 && hasSim2) {
					// 用户使用SIM卡1作为绑定
					String bindedSim2Imsi = BrowserSettings.getInstance().getSim2Imsi();
					// If isImsiPresent accepts the second slot's IMSI, only that slot's stored
					// IMSI and operator are refreshed and the changed flag is cleared. Otherwise a
					// new IMSI with a matching operator starts SimChangeRunnable, clears the bound
					// phone and bound IMSI and marks the SIM as changed; with a different operator
					// nothing is updated.
					if (SimCardInfo.getInstance().isImsiPresent(phoneSim2Imsi)) {
						// 另外一张卡SIM卡2之前已经绑定过
						if ((null != phoneSim2Imsi) && !phoneSim2Imsi.equals(bindedSim2Imsi)) {
							BrowserSettings.getInstance().setSim2Imsi(phoneSim2Imsi);
							BrowserSettings.getInstance()
									.setSim2Operator(SimCardInfo.getInstance().getProviderFromImsi(phoneSim2Imsi));
							CrashLogger
									.info("FreeTrafficManager",
											"Dual card phone has binded sim card 1 and sim card 2 has been changed");
						} else {
							CrashLogger
									.info("FreeTrafficManager",
											"Dual card phone has binded sim card 1 and sim card 2 not changed!!!!!!!");
						}
						AppState.setSimChanged(false);
					} else {
						// 另外一张卡SIM卡2之前还没绑定过的情况
						if ((null != phoneSim2Imsi) && !phoneSim2Imsi.equals(bindedSim2Imsi)) {
							if (SimCardInfo.getInstance().isSim2OperatorMatched()) {
								// 切换到运营商一致的新卡绑定
								new Thread(new SimChangeRunnable(this)).start();
								AppState.setBindPhoneNumber(null);
								AppState.setSimChanged(true);
								// Clearing the bound IMSI also makes the opening guard of
								// checkSimChange fail on later calls until a new IMSI is stored.
								BrowserSettings.getInstance().setBindedImsi(null);
							}
						}
					}
				} else if (isSim2Binded && hasSim1 && hasSim2) {
					// 用户使用SIM卡2作为绑定
					String bindedSim1Imsi = BrowserSettings.getInstance().getSim1Imsi();
					if (SimCardInfo.getInstance().isImsiPresent(phoneSim1Imsi)) {
						if ((null != phoneSim1Imsi) && !phoneSim1Imsi.equals(bindedSim1Imsi)) {
							BrowserSettings.getInstance().setSim1Imsi(phoneSim1Imsi);
							BrowserSettings.getInstance()
									.setSim1Operator(SimCardInfo.getInstance().getProviderFromImsi(phoneSim1Imsi));
							CrashLogger
									.info("FreeTrafficManager",
											"Dual card phone has binded sim card 2 and sim card 1 has been changed");
						} else {
							CrashLogger
									.info("FreeTrafficManager",
											"Dual card phone has binded sim card 2 and sim card 1 not changed!!!!!!!");
						}
						AppState.setSimChanged(false);
					} else {
						if ((null != phoneSim1Imsi) && !phoneSim1Imsi.equals(bindedSim1Imsi)) {
							if (SimCardInfo.getInstance().isSim1OperatorMatched()) {
								new Thread(new SimChangeRunnable(this)).start();
								AppState.setBindPhoneNumber(null);
								AppState.setSimChanged(true);
								BrowserSettings.getInstance().setBindedImsi(null);
							}
						}
					}
				} else if (hasSim1 || hasSim2) {
					CrashLogger.info("FreeTrafficManager",
							"Dual card phone sim card not changed!");
				} else if (!hasSim1 && !hasSim2) {
					CrashLogger.info("FreeTrafficManager",
							"Dual card phone sim card is not exist!");
				}
			}
		}
	}

	/**
	 * Starts SimChangeNotifyRunnable on its own thread and logs an analytics event before the
	 * dialog is built. The dialog closes on an outside touch; its positive button is wired to
	 * RebindClickListener and its negative button dismisses it.
	 */
	private void showSimChangedDialog(final Context context) {
		new Thread(new SimChangeNotifyRunnable(this)).start();
		UmengEventManager.getInstance().onEvent(context, "mfms_login_switchsim_total");
		BaseDialog simChangeDialog = new BaseDialog(context);
		simChangeDialog.setCanceledOnTouchOutside(true);
		simChangeDialog.setTitle(R.string.text_info);
		simChangeDialog.setMessageRes(R.string.configuration_free_sim_card_change_message);
		simChangeDialog.setPositiveButton(R.string.text_rebuild_bind, new RebindClickListener(this,
				context));
		simChangeDialog.setNegativeButton(R.string.dlg_free_setting_btn_cancel2, new DismissClickListener());
		if (!simChangeDialog.isShowing()) {
			simChangeDialog.show();
		}
	}

	/**
	 * reftk only decides whether to go on, while the request itself sends the stored ref token. An
	 * empty reftk logs a share-failure event and shows the refresh-failed toast instead. Going
	 * through getInstance also refreshes useTestServer before the URL is built, and
	 * ShareUrlListener receives the context and statFrom.
	 */
	public void shareFreeTraffic(final Context context, WxUserInfo userinfo, String reftk,
			String userkey, String statFrom) {
		if (TextUtils.isEmpty(reftk)) {
			UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity,
					"mfms_share_lose");
			ToastManager.getInstance().showToast(context,
					context.getString(R.string.configuration_free_refresh_failed_toast_message));
		} else {
			FreeTrafficManager
					.getInstance()
					.requestShareUrl(BrowserSettings.getInstance().getFreeRefToken(), userkey, userinfo,
							new ShareUrlListener(this, context, statFrom));
		}
	}

	/**
	 * Same gate as shareFreeTraffic, but it calls requestShareUrlDegrade with no user info and
	 * hands the result to a DegradeShareUrlListener.
	 */
	public void shareFreeTrafficDegrade(final Context context, String reftk, String userkey, String statFrom) {
		if (TextUtils.isEmpty(reftk)) {
			UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity,
					"mfms_share_lose");
			ToastManager.getInstance().showToast(context,
					context.getString(R.string.configuration_free_refresh_failed_toast_message));
		} else {
			FreeTrafficManager.getInstance().requestShareUrlDegrade(
					BrowserSettings.getInstance().getFreeRefToken(), userkey,
					new DegradeShareUrlListener(this, context, statFrom));
		}
	}
}
