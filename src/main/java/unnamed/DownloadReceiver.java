/*
 * Routes download broadcasts. If one of the app's own activities is in front (other than the
 * free-WiFi and novel plugin screens), the intent is forwarded to it. Otherwise the action decides
 * what happens: a download-check dialog for update downloads, a weather unzip and APK install for
 * completed downloads, and nothing for shared photos. The constructor's context is used for
 * forwarding and starting activities, while the broadcast context supplies the ActivityManager and
 * the APK handler.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.activity.BrowserFreeWiFiActivity;
import com.qihoo.browser.dialog.DialogUtil;

import java.util.List;

/**
 * Handles download broadcasts.
 */
public class DownloadReceiver extends BroadcastReceiver {
	private Context context;

	/**
	 * @param context context whose package and activities receive forwarded intents
	 */
	public DownloadReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single frontmost task is fetched. An empty list means there is no top activity,
		// so forwarding is skipped.
		List<ActivityManager.RunningTaskInfo> taskList = activityManager
				.getRunningTasks(1);

		String action = intent.getAction();

		boolean hasTop = !taskList.isEmpty();
		String top = hasTop ? taskList.get(0).topActivity.getClassName() : null;
		String topPkg = hasTop ? taskList.get(0).topActivity.getPackageName() : null;

		// One of our own activities is in front: hand the intent to it
		if (topPkg != null && topPkg.equals(this.context.getPackageName())
				&& !top.equalsIgnoreCase(BrowserFreeWiFiActivity.class.getName())
				&& !NovelReaderHelper.isNovelPlugin(top)) {
			// The intent is retargeted to the exact top activity class and reordered to the front
			// rather than started as a new instance.
			intent.setClassName(this.context, taskList.get(0).topActivity
					.getClassName());
			intent.putExtra(
					"download_completed_not_clear_window",
					false);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.context.startActivity(intent);
		} else if (action.equals("android.intent.action.DOWNLOAD_UPDATE_COMPLETED")) {
			String title = intent.getStringExtra("title");
			String filename = intent.getStringExtra("filename");
			long id = intent.getLongExtra("id", -1);
			String mimetype = intent.getStringExtra("mimetype");
			String md5 = intent.getStringExtra("md5");
			DialogUtil.startDownloadCheck(this.context, filename, title, mimetype,
					md5, id);
		} else if (action.equals("android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED")) {
			String mimeType = intent
					.getStringExtra("mimetype");
			String filename = intent.getStringExtra("filename");
			String title = intent
					.getStringExtra("title");
			int taskId = intent.getIntExtra(
					"taskid", 0);
			String fileExt = BrowserUtils.getFileExtension(title);

			// The preference flag is set before the unzip thread starts, so it is already stored
			// when the unzip runs.
			if (mimeType != null && mimeType.equalsIgnoreCase("weather")) {
				CustomPrefs.getInstance().putBoolean("pref_download_weather_zip", true);

				new Thread(new WeatherUnzipTask(this)).start();

			}

			// APK handling is decided by the extension taken from the title, not from the file
			// name.
			if (DownloadType.APK.getExtension().equals(fileExt)) {
				ApkInstaller.getInstance().handleDownloadedApk(context, filename, mimeType, taskId);
			}
		} else if (action.equals("android.intent.action.ACTION_DOWNLOAD_SHARE_PHOTO")) {
			String uri = intent
					.getStringExtra("uri");
			if (!TextUtils.isEmpty(uri)) {
			}
		}
	}
}
