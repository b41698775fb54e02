package unnamed;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.CheckUpdateAcitivty;
import com.qihoo.appstore.updatelib.CheckUpdateService;
import com.qihoo.appstore.updatelib.DownloadInfo;
import com.qihoo.appstore.updatelib.UpdateManager;

import java.io.File;

public class UpdateNotificationHelper {
	@SuppressWarnings("deprecation")
	static void showNotification(Context context, String title,
			String description, PendingIntent pendingIntent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context);
		notificationBuilder.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setSmallIcon(context.getApplicationInfo().icon);
		if (!TextUtils.isEmpty(title)) {
			notificationBuilder.setContentTitle(title);
		}
		if (!TextUtils.isEmpty(description)) {
			notificationBuilder.setContentText(description);
		}
		notificationBuilder.setContentIntent(pendingIntent);
		notificationManager.cancel(0x19880515);
		Notification notification = buildNotification(notificationBuilder);
		if (notification != null)
			notificationManager.notify(0x19880515, notification);
		else if(UpdateManager.isDebugEnabled()){
			Log.e("NotificationHelper", "Can not get Notification");
		}
	}

	static void showProgressNotification(Context context, String title,
			String description, PendingIntent pendingIntent,
			int currentProgress, int maxProgress, boolean indeterminate) {
		if (Build.VERSION.SDK_INT < 16) {
			showProgressNotificationLegacy(context, title, description,
					pendingIntent, currentProgress, maxProgress, indeterminate);
		} else {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context);
			notificationBuilder.setWhen(System.currentTimeMillis()).setAutoCancel(false)
					.setSmallIcon(context.getApplicationInfo().icon).setOngoing(true).setOnlyAlertOnce(true);
			if (!TextUtils.isEmpty(title)) {
				notificationBuilder.setContentTitle(title);
			}
			if (!TextUtils.isEmpty(description)) {
				notificationBuilder.setContentText(description);
			}
			if (!indeterminate && maxProgress > 0) {
				notificationBuilder.setContentInfo(String.format("%.0f%%", (float)currentProgress/maxProgress*100));
			}
			notificationBuilder.setProgress(maxProgress, currentProgress, indeterminate);
			notificationBuilder.setContentIntent(pendingIntent);
			Notification notification = buildNotification(notificationBuilder);
			if (notification != null)
				notificationManager.notify(0x19880515, notification);
			else if(UpdateManager.isDebugEnabled()){
				Log.e("NotificationHelper", "Can not get Notification");
			}
		}
	}

	private static Notification buildNotification(
			NotificationCompat.Builder notificationBuilder) {
		return notificationBuilder == null ? null : notificationBuilder
				.build();
	}

	// 兼容API 16以下的代码
	static void showProgressNotificationLegacy(Context context, String title,
			String description, PendingIntent pendingIntent,
			int currentProgress, int maxProgress, boolean indeterminate) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context);
		notificationBuilder.setAutoCancel(false)
				.setSmallIcon(context.getApplicationInfo().icon).setOngoing(true).setOnlyAlertOnce(true);
		if (!TextUtils.isEmpty(title)) {
			notificationBuilder.setContentTitle(title);
		}
		if (!TextUtils.isEmpty(description)) {
			if (!indeterminate && maxProgress > 0) {
				description += " "
						+ String.format("%.0f%%", (float) currentProgress
								/ maxProgress * 100);
			}
			notificationBuilder.setContentText(description);
		}
		notificationBuilder.setContentIntent(pendingIntent);
		Notification notification = buildNotification(notificationBuilder);
		if (notification != null)
			notificationManager.notify(0x19880515, notification);
		else if(UpdateManager.isDebugEnabled()){
			Log.e("NotificationHelper", "Can not get Notification");
		}
	}

	public static void notifyDownloadFinished(Context context,
			DownloadInfo info, File downloadFile) {
		try {
			if (downloadFile.exists()) {
				Intent installIntent = new Intent(context,
						CheckUpdateService.class);
				installIntent
						.setAction("com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE");
				installIntent.setDataAndType(
						Uri.fromFile(new File(downloadFile.getPath())),
						"application/vnd.android.package-archive");
				if (info != null)
					installIntent.putExtra("DownloadInfo", info);
				PendingIntent pendingIntent = PendingIntent.getService(context,
						(int) System.currentTimeMillis(), installIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				showNotification(
						context,
						StringTable
								.getString(
										context,
										StringTable.APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOAD_OK),
						StringTable
								.getFormattedString(
										context,
										StringTable.APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_OK,
										(info == null || TextUtils
												.isEmpty(info.title)) ? ""
												: info.title), pendingIntent);
			} else {
				Intent installIntent = new Intent(context,
						CheckUpdateService.class);
				installIntent
						.setAction("com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE");
				installIntent.setDataAndType(
						Uri.fromFile(new File(downloadFile.getPath())),
						"application/vnd.android.package-archive");
				if (info != null)
					installIntent.putExtra("DownloadInfo", info);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, (int) System.currentTimeMillis(), new Intent(
								"ACION_NULL"),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				showNotification(
						context,
						StringTable
								.getString(
										context,
										StringTable.APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOAD_FAIL),
						StringTable
								.getFormattedString(
										context,
										StringTable.APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_FAIL,
										(info == null || TextUtils
												.isEmpty(info.title)) ? ""
												: info.title), pendingIntent);
			}
		} catch (Throwable e) {
			if (UpdateManager.isDebugEnabled())
				Log.e("NotificationHelper", "notifyDownloadProgress", e);
		}
	}

	// 下载apk中
	public static void notifyDownloadProgress(Context context, String title,
			long current, long max) {
		try {
			String downloading = StringTable
					.getString(
							context,
							StringTable.APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOADING);
			String message = StringTable
					.getFormattedString(
							context,
							StringTable.APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOADING,
							TextUtils.isEmpty(title) ? "" : title);
			PendingIntent pIntent = PendingIntent.getBroadcast(
					context,
					(int) System.currentTimeMillis(),
					new Intent("com.qihoo.update.action_NULL"),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (max > 0 && current > 0) {
				int progress = (int) (100.0F * current / max);
				showProgressNotification(context, downloading, message,
						pIntent, progress, 100, false);
			} else {
				showProgressNotification(context, downloading, message,
						pIntent, 0, 100, true);
			}
		} catch (Throwable e) {
			if(UpdateManager.isDebugEnabled())
			Log.e("NotificationHelper", "notifyDownloadProgress", e);
		}
	}

	public static void notifyNewVersion(Context context, AppInfo info) {
		if (info.hasUpdate) {
			try {
				PackageManager pm = context.getPackageManager();
				CharSequence applicationLabel = pm.getApplicationLabel(pm
						.getApplicationInfo(info.packageName, 0));
				String title = StringTable
						.getFormattedString(
								context,
								StringTable.APPSTORE_NOTIFICATION_TITLE_FOUND_NEW_VERSION,
								TextUtils.isEmpty(applicationLabel) ? ""
										: applicationLabel);
				String description;
				if (info.isPatchUpdate) {
					description = StringTable
							.getFormattedString(
									context,
									StringTable.APPSTORE_NOTIFICATION_MESSAGE_FOUND_NEW_VERSION_PATCH,
									info.versionName, Formatter.formatFileSize(context,
											info.apkSize - info.patchSize));
				} else {
					description = StringTable
							.getFormattedString(
									context,
									StringTable.APPSTORE_NOTIFICATION_MESSAGE_FOUND_NEW_VERSION_SPEED,
									info.versionName, Formatter.formatFileSize(context,
											info.apkSize));
				}
				Intent updateIntent = new Intent(context,
						CheckUpdateAcitivty.class);
				updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				updateIntent.putExtra("UpdateInfo", info);
				PendingIntent pIntent = PendingIntent.getActivity(context,
						(int) System.currentTimeMillis(), updateIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				showNotification(context, title, description, pIntent);
			} catch (Throwable e) {
				if (UpdateManager.isDebugEnabled())
					Log.e("NotificationHelper", "notifyDownloadProgress", e);
			}
		}
	}
}
