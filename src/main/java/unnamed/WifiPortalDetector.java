/*
 * Singleton that watches connectivity changes through a ConnectivityReceiver. When a captive
 * portal is found, it either forwards the result to a set listener or shows a prompt offering to
 * open the portal page. attach must be called with a context for broadcasts to be received.
 * setSettings supplies the callback used to read the current URL and open tabs. LifecycleManager
 * calls onDestroy, which unregisters the receiver and drops the singleton.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import com.qihoo.browser.R;

public class WifiPortalDetector	implements PlayStateListener
{

	private static WifiPortalDetector instance;
	private IntentFilter intentFilter = null;
	private BroadcastReceiver receiver = null;
	DownloadCallback settings;
	WifiDetectListener listener;
	private Context context;

	public static WifiPortalDetector getInstance()
	{
		if(null == instance)
			instance = new WifiPortalDetector();

		return instance;
	}

	public WifiPortalDetector()
	{
		LifecycleManager.getInstance().register(this);
	}

	/**
	 * An attach from another context moves the receiver to that context, so the stored context is
	 * always the one it is registered with.
	 */
	public void attach(Context newContext)
	{
		if ((receiver != null) && (context != newContext)) {
			try {
				unregisterReceiver(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
		context = newContext;
		registerReceiver(newContext);
	}

	public void setSettings(DownloadCallback settingsNew)
	{
		settings = settingsNew;
	}

	private void registerReceiver(Context context)
	{
		intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// An existing receiver is kept as is, so attaching again with the same context registers
		// nothing new. A null context creates the receiver without registering it.
		if (receiver == null) {
			receiver = new ConnectivityReceiver(this,context);

			if (context != null) {
				try {
					context.registerReceiver(receiver, intentFilter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void unregisterReceiver(Context context)
	{
		if ((context != null) && (receiver != null)) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public void setListener(WifiDetectListener detectListener)
	{
		listener = detectListener;
	}

	public void removeListener(WifiDetectListener detectListener)
	{
		if (listener == detectListener)
			listener = null;
	}

	public void showPortalPrompt(Context context, String url, boolean isPortal,
			boolean finishOnClick)
	{
		try
		{
			if ((!isPortal) || (url == null) || (TextUtils.isEmpty(url)))
				return;
			Object currentUrl = null;
			if (settings != null)
				currentUrl = settings.getCurrentUrl();
			// no prompt when the current page is already on the same host
			if (!TextUtils.isEmpty((String)currentUrl)) {
				// The slash search starts at index 8, past the scheme's "//", so the compared
				// prefix is the scheme plus the host. If there is no slash, the whole current URL
				// is compared.
				int i = ((String)currentUrl).indexOf("/", 8);
				if (url.regionMatches(0, (String)currentUrl, 0, i == -1 ? ((String)currentUrl).length() : i)) {
					return;
				}
			}
			BaseDialog dialog = new BaseDialog(context);
			dialog.setTitle(R.string.wifi_portal_detector_local_custom_dialog_title);
			dialog.setMessageRes(R.string.wifi_portal_detector_message);
			dialog.setPositiveButton(R.string.wifi_portal_detector_local_custom_dialog_ok,new PortalDialogListener(this, url, finishOnClick, context));
			dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
			dialog.showOnce("wifi_detect");
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(context);
		settings = null;
		context = null;
		// Clearing the singleton makes the next getInstance build a new detector, which registers
		// with LifecycleManager again.
		instance = null;
	}
}
