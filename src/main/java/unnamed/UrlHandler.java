/*
 * Base for scheme handlers. Subclasses set scheme, decide in handleLink whether to go ahead and do
 * the work in start. Messages posted to the shared handler come back through HandlerBridge to
 * onMessage (code 1), handleDownload (code 3) or onOtherMessage. started and receiver are state
 * that subclasses use to run a download only once and to unregister a package receiver in stop.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import com.qihoo.browser.R;

public abstract class UrlHandler {
	protected boolean started = false;
	protected String scheme = "";
	protected Handler handler = new HandlerBridge(this);
	
	/**
	 * Only the URL is lowercased, so a scheme with capitals never matches; an empty scheme matches
	 * any non-null URL.
	 */
	public boolean matches(String url) {
		return (url != null) && url.toLowerCase().startsWith(scheme);
	}
	
	/**
	 * Both URL parsing and URI conversion must succeed; a null URL fails to parse and returns
	 * false.
	 */
	public static boolean isValidUrl(String url) {
		try {
			URL nUrl = new URL(url);
			nUrl.toURI();
			return true;
		} catch (MalformedURLException e) {

		} catch (URISyntaxException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * An invalid or missing URL, or any exception, shows the download-failed toast; otherwise the
	 * file name is guessed from the URL and the download is started for the browser activity.
	 */
	void handleDownload(Message msg) {
		try {
			Bundle b = msg.getData();
			String downloadUrl = b.getString("url");
			if (!isValidUrl(downloadUrl)) {
				MainBrowserManager.getInstance().sendTabIndex(R.string.download_download_failed);
			} else {
				String file = URLUtil.guessFileName(downloadUrl, null, null);
				DownloadDialogController.getInstance().startDownload(MainBrowserManager.getInstance().getActivity(), file, downloadUrl, null, null, false, -1L);
			}
		} catch (Exception e) {
			MainBrowserManager.getInstance().sendTabIndex(R.string.download_download_failed);
		}
	}
	
	public abstract boolean handleLink(String url);
	public abstract void start(String url);
	public abstract void stop();
	public BroadcastReceiver receiver = null;
	protected abstract void onMessage(Message message);
	protected abstract void onOtherMessage(Message message);
}
