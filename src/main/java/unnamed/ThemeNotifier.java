/*
 * Posts a notification that opens BrowserActivity on an online theme page, and counts app starts
 * in default shared preferences under "startcount". incrementStartCount raises that counter and
 * shouldShowPromo reads it, so the promo check depends on how many times increment has run.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

public class ThemeNotifier {
	public static void showThemeNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the same id used by notify below, so an earlier notification is removed before
		// the new one is posted.
		notificationManager.cancel(25604097);
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String onlineUrl = "http://theme-host.example/launcher/theme/online";
		intent.setData(Uri.parse(onlineUrl));
		Notification ntf = new Notification();
		ntf.icon = R.drawable.ic_exit_app_logo;
		BrowserUtils.setNotificationDefaults(ntf);
		// Auto-cancel dismisses the notification once it is tapped.
		ntf.flags = Notification.FLAG_AUTO_CANCEL;
		intent.setAction("com.qihoo.freebrowser.action.SHORTCUT");
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		ntf.setLatestEventInfo(context,
				context.getText(R.string.flow_btn_theme),
				context.getText(R.string.theme_free_use), pendingIntent);
		notificationManager.notify(25604097, ntf);
	}

	public static boolean shouldShowPromo(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// True only when the count is exactly 2, that is after two increments, on that channel,
		// and when the named launcher package is not installed; from 3 on it stays false.
		boolean ret = prefs.getInt("startcount", 0) == 2;
		if (ret && StartCounter.isChannel20001060() && !ShareUtil2.isPackageInstalled(context, "com.qihoo360.launcher")) {
			return true;
		}
		return false;
	}

	public static void incrementStartCount(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int count = prefs.getInt("startcount", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// A missing key reads as 0, so the first call stores 1.
		editor.putInt("startcount", count + 1);
		CustomPrefs.commit(editor);
	}
}
