package unnamed;

import android.os.Bundle;

import com.qihoo.appstore.updatelib.AppInfo;

/**
 * A callback interface for app update.
 */
public interface UpdateCallback {
	/**
	 * Called when an update is available for the app being checked.
	 * 
	 * @param appInfo
	 *            update infomation of the app.
	 */
	public abstract void onUpdateAvailable(AppInfo appInfo);

	/**
	 * Called when the package is downloading
	 * 
	 * @param appInfo
	 *            update infomation of the app
	 * @param currentSize
	 *            current downloaded size
	 * @param totalSize
	 *            total file size.
	 */
	public abstract void onDownloadProgress(AppInfo appInfo, long currentSize,
			long totalSize);

	/**
	 * Called when the package download has finished.
	 * 
	 * @param appInfo
	 *            update infomation of the app.
	 * @param success
	 *            whether the downloading is successful.
	 * @param extras
	 *            some additional info
	 */
	public abstract void onDownloadComplete(AppInfo appInfo, boolean success,
			Bundle extras);
}
