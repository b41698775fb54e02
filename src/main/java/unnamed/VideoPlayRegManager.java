package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.volley.net.NetClient;

import java.util.Map;

/**
 * 播放视频的规则管理类
 */
public abstract class VideoPlayRegManager implements PlayStateListener{

	private static boolean shouldIgnoreReg = false;
	private static volatile VideoPlayRegManagerImpl instance = null;
	private static boolean			initialized = false;

	private final String failUrlFormat = "http://m.search.example/videofail?log=%s&srcg=browserapp";
		
	public static VideoPlayRegManagerImpl getInstance(){
		if (instance == null) {
			synchronized (VideoPlayRegManagerImpl.class) {
				if (instance == null) {
					instance = new VideoPlayRegManagerImpl(AppGlobals.currentActivity);
					initialized = true;
					shouldIgnoreReg = !PlayerLauncher.isSupported();
				}
			}
		}
		return instance;
	}

	@Override
	public void release() {
		instance = null;
		initialized = false;
		shouldIgnoreReg = false;
	}


	public boolean isShouldIgnoreReg() {
		return shouldIgnoreReg;
	}

	public static void setShouldIgnoreReg(boolean shouldIgnoreReg) {
		VideoPlayRegManager.shouldIgnoreReg = shouldIgnoreReg;
	}

	public void handleVideoUrl(Context ctx, String url, ActionListener actionInvoker, WebViewTab tab) {
		if (SystemInfo.debugMode)
			Logger.info("VideoPlayRegMng", "!isShouldIgnoreReg()="+!isShouldIgnoreReg()+ "-->"+"VideoPlayRegMng.getInstance().isVideoCanCrack(url)="+VideoPlayRegManager.getInstance().isVideoCanCrack(url));

		if (!isShouldIgnoreReg()&& VideoPlayRegManager.getInstance().isVideoCanCrack(url)) {
			String pcUrl = VideoPlayRegManager.getInstance().getMappedUrl(url);

			if (!TextUtils.isEmpty(pcUrl)) {
				Logger.info("VideoPlayRegMng", "insertVideoPlayReg  pcurl=" + pcUrl);
			}

			Map<String, Integer> playingUrls = VideoPlayRegManager.getInstance().getCrackStatusMap();

			if (!TextUtils.isEmpty(pcUrl) && playingUrls != null && playingUrls.containsKey(pcUrl) && playingUrls.get(pcUrl) == 2) {

				Logger.warn("VideoPlayRegMng", "insertVideoPlayReg fail !");
				return;
			}
			VideoStatistics.reportVideoEvent(url, VideoEvent.VIEW);
			String playhookJs = InjectionScripts.getInstance().getHookScript();

			if (SystemInfo.debugMode)
				Logger.info("VideoPlayRegMng", "hookplayJs:" + TextUtils.isEmpty(playhookJs));
			if (playhookJs != null) {
				StringBuffer javascriptWrapper = new StringBuffer();
				javascriptWrapper.append("javascript: (function() {").append(playhookJs).append("})();");

				tab.ensureCurrentPage(1).evaluateJavascript(javascriptWrapper.toString(),null);
			} else {
				Logger.warn("VideoPlayRegMng", "insertVideoPlayReg fail !");
			}
		}
	}

	/**
	 * 判断离线版是否安装
	 */

	public boolean isOfflineInstalled() {
		return VideoAppHelper.getInstance().isVideoAppVersionSupported(AppGlobals.appContext);
	}

	/**
	 * 跳转到离线版的页面
	 */
	public void openOfflinePage() {
		Intent intent = new Intent();

		intent.setData(Uri.parse("videoapp://vapp.example/offline?index=0"));
		VideoAppHelper.getInstance().launchVideoIntent(AppGlobals.appContext, intent);
	}

	/**
	 * 重新加载网页
	 */
	public void reloadPage() {
		if (AppGlobals.currentActivity != null) {
			AppGlobals.currentActivity.invoke(68157441, "javascript:(function (){location.reload();})();");

			Logger.info("VideoPlayRegMng", "resetVideoPlayReg on call");
		}
	}

	/**
	 * 是否快搜
	 */
	public static boolean isSoHost(String url) {
		boolean isSo = false;
		if (!TextUtils.isEmpty(url)) {

			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (host != null) {
				if (host.equals("m.search.example") || host.equals("m.search-alt.example")) {
					isSo = true;
				}
			}
		}
		return isSo;
	}

	/**
	 * 上报得视频播放有误
	 */
	public void reportFail(String url) {

		String failUrl = String.format(failUrlFormat, Uri.encode(url));

		NetClient.getInstance().executeGetRequest(failUrl, new FailReportListener(this));

	}

	public static void sendLog(String logUrl) {
		NetClient.getInstance().executeGetRequest(logUrl, new NoopNetListener());

	}
}
