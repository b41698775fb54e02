/*
 * Static entry point for page, event, session and error statistics. Building the single instance
 * during class initialization starts two handler threads. mainHandler runs page and event tasks
 * and immediate reports; timelyHandler runs session start (InitTask) and end (TimedSendTask).
 * initialize runs once and subscribes an AppNetworkListener to connectivity. checkReport decides
 * when to send a header from buildCommonParams, then either reports through ReportScheduler or,
 * when offline, turns on immediateReport so a later connectivity callback can send.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计入口，负责上报事件接入
 */
public class StatAgent {

	static Handler mainHandler;
	private static Handler timelyHandler;
	private static boolean useLocation = true;
	private static String longitude, latitude;
	private static long sessionStartTime = 0;
	private static String lastActivity = null, currentActivity = null;
	private static long lastPageTime = 0, lastEventTime = 0;
	/**
	 * Exists only to run the constructor, which sets both handlers before any static method can
	 * post to them.
	 */
	private static StatAgent instance = new StatAgent();
	private static boolean firstRun = true;
	private static boolean activityDurationTrack = true;
	static boolean initialized = false, reporting = false, immediateReport = false;

	private StatAgent() {
		HandlerThread rt = new HandlerThread("QHStatAgent");
		rt.start();
		HandlerThread daemonRt = new HandlerThread("QHStatAgent_Timely");
		daemonRt.start();
		mainHandler = new Handler(rt.getLooper());
		timelyHandler = new Handler(daemonRt.getLooper());
	}

	public static void setImmediateReport(boolean immediateReport) {
		StatAgent.immediateReport = immediateReport;
	}

	public static void initialize(Context c) {
		if (initialized)
			return;
		// Set before the setup steps, so a later call returns without repeating them even if one
		// of the steps threw.
		initialized = true;
		try {
			GlobalConfig.init(c.getApplicationContext());
			AgentManager.init(c.getApplicationContext());
			ReportFacade.init(c.getApplicationContext());
			// Defaults to true when nothing is stored; recordSession checks it before posting a
			// PageTask per activity.
			activityDurationTrack = PreferenceUtils.getBooleanUserData(c.getApplicationContext(), "activityDurationTrack", true);
			startConnectivityListener(c.getApplicationContext());
		} catch (Exception e) {
			if (StatAgent.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	private static void startConnectivityListener(Context c) {
		ReportUtils.logDebug("QHStatAgent", "startListener");
		ConnectivityMonitor.addListener(c.getApplicationContext(), new AppNetworkListener(c));
	}

	/**
	 * When immediate is true, the report is sent now; otherwise it is scheduled after
	 * GlobalConfig.getReportToSleepTimes. A failure is recorded as an event with data dcsdk rather
	 * than thrown.
	 */
	protected static void reportCurrent(Context c, boolean immediate) {
		try {
			if (immediate) {
				ReportUtils.logDebug("QHStatAgent", "immediately");
				ReportScheduler.forContext(c).sendNow();
			} else {
				long time = GlobalConfig.getReportToSleepTimes(c);
				ReportScheduler.forContext(c).scheduleSend(time);
			}
		} catch (Exception e) {
			recordEvent(c, ReportUtils.getStackTraceString(e), "dcsdk");
		}
	}

	/** The channel the reports carry: ReportUtils.getChannel reads it before the manifest's. */
	public static void setChannel(Context c, String channel) {
		ValueCache.putString(c, "channel", channel);
	}

	/**
	 * setReportPolicy calls this when the policy changes from 1 to 0.
	 */
	protected static void flushReport(Context c) {
		ReportScheduler.forContext(c).cancel();
	}

	public static void recordPageEvent(Context c, String page) {
		c = c.getApplicationContext();
		ChannelTask runner = new ChannelTask(c, page);
		mainHandler.post(runner);
	}

	/**
	 * Stores the error under the current session id, and flushes AgentManager right away only when
	 * the debugMode preference is 1 and the network is up.
	 */
	static void reportError(Context c, String error, String level) {
		initialize(c);
		JSONObject errorData = ReportJsonBuilder.buildErrorJson(error, c, level);
		ReportUtils.logDebug("QHStatAgent", errorData.toString());
		ReportFacade.reportException(c.getApplicationContext(), SessionManager.getSessionId(c.getApplicationContext()), errorData);
		if (isDebugModeEnabled(c.getApplicationContext()) && ReportUtils.isNetworkAvailable(c.getApplicationContext())) {
			AgentManager.flush();
		}
	}

	public static void recordEvent(Context c, String event, String data) {
		c = c.getApplicationContext();
		EventTask ev = new EventTask(c, event, data);
		mainHandler.post(ev);
	}

	/**
	 * Does nothing while sessionStartTime is 0 or less, which holds until onResume first sets it.
	 * Stamps lastEventTime with the end time, the point checkReport measures its idle gap from.
	 */
	public static void endSession(Context c) {
		if (sessionStartTime <= 0) {
			Log.w("QHStatAgent", "start is 0");
			return;
		}
		String activity = currentActivity;
		long start = sessionStartTime, end = lastEventTime = System.currentTimeMillis();
		c = c.getApplicationContext();
		SessionManager.saveSessionTime(c);
		TimedSendTask task = new TimedSendTask(c, activity, start, end);
		timelyHandler.post(task);
	}

	/**
	 * The duration is end minus start; for example, a start of 1000 and an end of 4000 add 3000
	 * ms.
	 */
	static void recordSession(Context c, String activity, long start, long end) {
		if (!initialized)
			initialize(c);
		SessionManager.addActivity(c, activity, end - start);

		if (activityDurationTrack) {
			postActivity(c, activity, start, end, null);
		}
	}

	static JSONObject buildSessionJson(String activities, long start, long end, long duration, String label, String referer, long depths) {
		JSONObject json = new JSONObject();
		try {
			json.put("start_millis", start);
			json.put("end_millis", end);
			json.put("duration", duration);
			json.put("activities", activities);
			json.put("label", label);
			json.put("referer", referer);
			JSONObject ext = new JSONObject();
			ext.put("depths", depths);
			json.put("ext", ext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Posts InitTask with the application context even if reading the class name threw.
	 */
	public static void onResume(Context c) {
		Context appContext = c.getApplicationContext();
		try {

			sessionStartTime = System.currentTimeMillis();

			currentActivity = ReportUtils.getContextClassName(c);
			ReportUtils.logDebug("Session", "onResume------->" + currentActivity);
		} catch (Exception e) {
			if (StatAgent.isDebug()) {
				e.printStackTrace();
			}
		}
		InitTask task = new InitTask(appContext);
		timelyHandler.post(task);
	}

	/**
	 * Reports on the first check after the class loads, when the gap since lastEventTime reaches
	 * getContinueSessionMillis, or when the session ended. For example, with a 30000 ms limit and
	 * lastEventTime 10000, a check at 45000 gives a gap of 35000 and reports.
	 */
	static void checkReport(Context c) {
		initialize(c);
		long curTime = System.currentTimeMillis();

		long timeGap = curTime - lastEventTime;

		// Evaluated before the condition, so the session is checked and renewed on every call, not
		// only when a report follows.
		Boolean isTermination = SessionManager.checkAndRenewSession(c);
		if (firstRun || ((timeGap >= GlobalConfig.getContinueSessionMillis(c)) || isTermination)) {
			reportInternal(c, isTermination);
		}
	}

	/**
	 * PageTask receives end before start, the reverse of this method's parameters.
	 */
	private static void postActivity(Context c, String activity, long start, long end, String label) {
		PageTask runner = new PageTask(c, activity, end, start, label);
		mainHandler.post(runner);
	}

	@SuppressLint("InlinedApi")
	public static void setReportPolicy(Context c, int reportPolicy) {
		initialize(c);
		c = c.getApplicationContext();
		ReportUtils.logDebug("reportType", reportPolicy + "");
		// 0表示启动发送，1表示集中发送
		if (reportPolicy == 0 || reportPolicy == 1) {
			if (reportPolicy == 1 && ReportUtils.getReportPolicy(c) == 0) {
				reportCurrent(c, false);
			} else if (reportPolicy == 0 && ReportUtils.getReportPolicy(c) == 1) {
				flushReport(c);
			}
			PreferenceUtils.putValue("QH_SDK_ReportPolicy", c, "local_report_policy", (long) reportPolicy);
		}
	}

	private static void reportInternal(Context c, Boolean isTermination) {
		firstRun = false;

		JSONObject jsonObject = buildCommonParams(c, false);
		ReportUtils.logDebug("QHStatAgent", jsonObject.toString());
		// The header is tagged 3 when the session ended and 0 otherwise. Online, an ended session
		// is sent now and a continuing one is scheduled.
		ReportFacade.sendHeader(c, jsonObject, isTermination ? 3L : 0L, ReportPriority.L5);
		if (ReportUtils.isNetworkAvailable(c)) {
			reportCurrent(c, isTermination);
		} else {
			ReportUtils.logDebug("clientData", jsonObject.toString());
			setImmediateReport(true);
		}

	}

	/**
	 * Flattens device, app and session fields into one header. Fields guarded by a numbered bit of
	 * GlobalConfig.getItemLimiter are added only when that bit is set, and update=true adds them
	 * all. An exception stops the filling, is recorded as a dcsdk event, and the partial object is
	 * returned.
	 */
	public static JSONObject buildCommonParams(Context c, boolean update) {
		c = c.getApplicationContext();
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		WindowManager manager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		JSONObject common = new JSONObject();
		try {
			SwitchBits flags = GlobalConfig.getItemLimiter(c);
			String imei = tm == null ? "" : tm.getDeviceId() == null ? "": tm.getDeviceId();
			String imsi = tm == null ? null : tm.getSimOperator();
			if (flags.isFlagSet(0) || update) {
				common.put("mo", Build.MODEL);
			}
			common.put("vc", ReportUtils.getVersionCode(c));
			if (flags.isFlagSet(7) || update) {
				// A failure reading the MAC address is swallowed so the rest of the header is
				// still built.
				try {
					String mac = wifi.getConnectionInfo().getMacAddress();
					common.put("ma", mac);
				} catch (Exception e) {
				}
			}
			common.put("sv", "1.2.0s");
			common.put("tt", AgentManager.getCount(c));
			common.put("ti", ReportUtils.generateUniqueId());
			common.put("os", "android");
			common.put("sc", dm.widthPixels + "x" + dm.heightPixels);
			common.put("ov", ReportUtils.getOsVersion(c));
			if (flags.isFlagSet(9) || update) {
				common.put("im", imei);
			}
			common.put("m1", ReportUtils.encryptString(imei));
			if (flags.isFlagSet(13) || update) {
				common.put("cp", ReportUtils.getCpuInfo());
			}
			common.put("m2", ReportUtils.generateDeviceId(c, imei));
			common.put("sn", 0);

			// 总启动次数
			common.put("ls", ValueCache.getLong(c, "TotalSession", 0L));

			common.put("ts", ValueCache.getLong(c, "TodaySession", 0L));

			common.put("vn", ReportUtils.getVersionName(c));

			if (flags.isFlagSet(3) || update) {
				common.put("bo", Build.BOARD);
			}

			common.put("ct", System.currentTimeMillis());

			if (flags.isFlagSet(1) || update) {
				common.put("op", ReportUtils.getCarrierName(imsi));
			}
			if (flags.isFlagSet(2) || update) {
				common.put("co", Locale.getDefault().getCountry());
			}
			String app = ReportUtils.getAppName(c);
			common.put("n", app);
			common.put("ne", ReportUtils.getNetworkName(c));
			if (flags.isFlagSet(5) || update) {
				common.put("mf", Build.MANUFACTURER);
			}
			common.put("lv", ReportUtils.getVersionName(c));
			if (flags.isFlagSet(4) || update) {
				common.put("br", Build.BRAND);
			}
			if (flags.isFlagSet(10) || update)
				common.put("la", Locale.getDefault().getLanguage());
			common.put("ch", ReportUtils.getChannel(c)); // 渠道
			common.put("pa", c.getPackageName());
			common.put("k", ReportUtils.getAppKey(c));
			if (flags.isFlagSet(8) || update)
				common.put("tag", ValueCache.getString(c, "tag", null));
			if (flags.isFlagSet(6) || update)
				common.put("u", ValueCache.getString(c, "uid", null));
			if (flags.isFlagSet(14) || flags.isFlagSet(15) || update) {
				// ReportUtils.getLocation is queried only when longitude or latitude is null. Its
				// key fills lt and its value fills lo.
				if (longitude == null || latitude == null) {
					ValuePair p = ReportUtils.getLocation(c, useLocation);
					if (flags.isFlagSet(15) || update)
						common.put("lt", p.key);
					if (flags.isFlagSet(14) || update)
						common.put("lo", p.value);
				} else {
					if (flags.isFlagSet(15) || update)
						common.put("lt", latitude);
					if (flags.isFlagSet(14) || update)
						common.put("lo", longitude);
				}
			}

		} catch (Exception e) {
			recordEvent(c, ReportUtils.getStackTraceString(e), "dcsdk");
			e.printStackTrace();
		}

		return common;
	}

	/**
	 * Stored as a long and compared with 1, so any other stored value reads as off.
	 */
	public static boolean isDebugModeEnabled(Context c) {
		return PreferenceUtils.getLongUserData(c, "debugMode", 0L) == 1;
	}

	public static void setDebugModeEnabled(Context c, boolean isDebug) {
		PreferenceUtils.putUserData(c, "debugMode", isDebug ? 1L : 0L);
	}

	public static boolean isBetaVersion(Context c) {
		return PreferenceUtils.getLongUserData(c, "betaVersion", 0L) == 1;
	}

	private static boolean debugFlag = false;
	private static boolean pendingFlag = false;

	public static void setDebug(boolean isDebug) {
		debugFlag = isDebug;
	}

	/**
	 * In-memory only and separate from the debugMode preference; it controls stack trace printing
	 * in the catch blocks here and in ConnectivityMonitor.dispatch.
	 */
	public static boolean isDebug() {
		return debugFlag;
	}
}
