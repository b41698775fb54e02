/*
 * Decides whether the current Wi-Fi network sits behind a login page and reports one verdict per
 * run to a WifiDetectListener. start, on the main thread, either reports "no portal" at once or
 * runs a reachability task whose WifiCheckResultHandler loads the test URL in a WebView, where
 * PortalWebViewClient schedules the verdict through the handler. DetectorHandler delivers that
 * verdict, stores it per SSID and, a minute later, clears started and checkInProgress so start can
 * run again. Those two flags are shared with the handler and read or written under lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

public class CaptivePortalDetector implements Releasable {

	static final String TAG = CaptivePortalDetector.class.getSimpleName();

	/**
	 * Shared instance returned by getInstance; release clears it, so the next getInstance call
	 * builds a new detector.
	 */
	private static CaptivePortalDetector instance;

	static final int MSG_CALLBACK = 1;
	static final int MSG_RELEASE = 2;

	String testUrl = null;
	String expectedTitle = null;
	Context context;
	WebView webView;
	WifiDetectListener listener;
	Handler handler;
	/**
	 * Set by DetectorHandler when it delivers a verdict, so any later verdict queued in the same
	 * run is dropped.
	 */
	boolean checkInProgress = false;
	Object lock = new Object();
	boolean started = false;

	public CaptivePortalDetector(Context context, String title, String url) {
		this.handler = new DetectorHandler(this);
		this.context = context;
		this.testUrl = url;
		this.expectedTitle = title;

		LifecycleManager.getInstance().register(this);
	}

	public CaptivePortalDetector(Context context) {
		this(context, "百度一下", "http://www.baidu.com");
	}

	public static CaptivePortalDetector getInstance(Context context) {
		if (instance == null) {
			instance = new CaptivePortalDetector(context);
		}

		return instance;
	}

	/**
	 * Throws off the main thread. Returns false while a run is active, which lasts until
	 * DetectorHandler handles MSG_RELEASE about a minute after the verdict.
	 */
	public boolean start(WifiDetectListener listener) {
		if (!isMainThread()) {throw new RuntimeException("must be invoked on the ui thread");}

		synchronized (lock) {
			if (started) {return false;}

			started = true;

			this.listener = listener;
			// A network whose last stored verdict was "no portal", or Wi-Fi being off, skips the
			// check and gets a (null, false) verdict immediately.
			if (shouldCheckPortal() && ShareUtil2.isWifiEnabled(context)) {
				new ServerReachabilityTask(this, new WifiCheckResultHandler(this)).execute(new Void[0]);
			} else {
				sendResultNow(null, false);
			}

			return true;
		}
	}

	private String getSsid() {
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID();
	}

	/**
	 * Reads the verdict saveCheckResult stored under "apname:" plus the SSID. Returns true when
	 * nothing is stored, the SSID is empty or the lookup throws, so an unknown network is checked.
	 */
	private boolean shouldCheckPortal() {
		try {
			String ssid = getSsid();
			if (!TextUtils.isEmpty(ssid)) {
				SharedPreferences prefs = context.getSharedPreferences("captive_detector", Context.MODE_PRIVATE);
				return prefs.getBoolean("apname:"+ssid, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	void saveCheckResult(boolean isCaptivePortal) {
		try {
			String ssid = getSsid();
			if (!TextUtils.isEmpty(ssid)) {
				SharedPreferences prefs = context.getSharedPreferences("captive_detector", Context.MODE_PRIVATE);
				CustomPrefs.commit(prefs.edit().putBoolean("apname:"+ssid, isCaptivePortal));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isStarted() {
		synchronized (lock) {
			return started;
		}
	}

	private boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	final void sendResult(final String portalUrl, final boolean isPortal) {
		sendResultDelayed(portalUrl, isPortal, 5 * 1000);
	}

	private void sendResultNow(final String portalUrl, final boolean isPortal) {
		sendResultDelayed(portalUrl, isPortal, -1);
	}

	/**
	 * Removing any queued MSG_CALLBACK first keeps at most one pending verdict, the latest one. A
	 * delay of zero or less sends at once; sendResult's 5000 ms leaves the WebView time to start
	 * another load, whose callbacks cancel it.
	 */
	private void sendResultDelayed(final String portalUrl, final boolean isPortal, long delay) {
		if (this.handler != null) {
			this.handler.removeMessages(MSG_CALLBACK);
			Message message = new Message();
			message.what = MSG_CALLBACK;
			message.arg1 = isPortal ? 1 : 0;
			message.obj = portalUrl;
			if (delay > 0) {
				this.handler.sendMessageDelayed(message, delay);
			} else {
				this.handler.sendMessage(message);
			}
		}
	}

	final void cancelPendingResult() {
		if (this.handler != null) {
			this.handler.removeMessages(MSG_CALLBACK);
		}
	}

	private void cancelAllResults() {
		if (this.handler != null) {
			this.handler.removeMessages(MSG_CALLBACK);
			this.handler.removeMessages(MSG_RELEASE);
		}
	}

	/**
	 * Removes both queued message kinds, so the one-minute reset never arrives. Nulling the
	 * handler also makes later sendResultDelayed and cancel calls do nothing.
	 */
	@Override
	public void release() {
		stopWebView();
		cancelAllResults();
		handler = null;
		context = null;
		listener = null;
		instance = null;

	}

	final void stopWebView() {
		synchronized (lock) {
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
			}
		}
		webView = null;
	}
}
