/*
 * Keeps small marker files in this app's private files directory and finds the same-named files
 * inside another app's data directory. writeInUseMarker creates the in-use marker, which holds
 * this package name. getInUseFile and getStopFile build paths for the app described by a
 * ResolveInfo by swapping this app's data-dir prefix for that app's. getFilesDirPath supplies
 * every base path and falls back to a sentinel string, which resolveAppFile treats as failure.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.FileOutputStream;

public class AccountStateFiles {

	/**
	 * Cached across all calls once resolved; filesDirPath is reset to null on the sentinel so that
	 * a later call tries again.
	 */
	private static String appDataDir;
	private static String filesDirPath;

	/**
	 * Writes the marker only when the file is absent, so an existing marker is never rewritten;
	 * any write failure is swallowed, and the stream is still closed if it was opened.
	 */
	private static final void writePackageMarker(Context context, String markerName) {
		String flagPath = getFilesDirPath(context) + "/" + markerName;
		if (!new File(flagPath).exists()) {
			FileOutputStream fos = null;
			try {
				fos = context.openFileOutput(markerName, Context.MODE_WORLD_READABLE);
				fos.write(context.getApplicationInfo().packageName.getBytes());
			} catch (Throwable e) {
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	private static final File resolveAppFile(Context context, ResolveInfo resolveInfo, String markerName) {
		if (appDataDir == null) {
			appDataDir = context.getApplicationInfo().dataDir;
		}
		if (filesDirPath == null) {
			filesDirPath = getFilesDirPath(context);
			// The sentinel means getFilesDir threw, so there is no real prefix to remap and the
			// caller gets null.
			if (filesDirPath.equals("/invalid_file_path")) {
				filesDirPath = null;
				return null;
			}
		}
		// For example, files dir "/data/data/a/files" with own data dir "/data/data/a" and target
		// data dir "/data/data/b" gives "/data/data/b/files".
		String targetPath = filesDirPath.replace(appDataDir, resolveInfo.serviceInfo.applicationInfo.dataDir);
		return new File(targetPath + "/" + markerName);
	}

	public static final void writeInUseMarker(Context context) {
		writePackageMarker(context, "qihoo360_accounts_inuse.ini");
	}

	public static final File getInUseFile(Context context, ResolveInfo resolveInfo) {
		return resolveAppFile(context, resolveInfo, "qihoo360_accounts_inuse.ini");
	}

	public static final File getStopFile(Context context, ResolveInfo resolveInfo) {
		return resolveAppFile(context, resolveInfo, "qihoo360_accounts_stop.ini");
	}

	/**
	 * Unlike getStopFile, this does no sentinel check, so a failed getFilesDir yields a path under
	 * the sentinel string.
	 */
	public static final File getLocalStopFile(Context context) {
		return new File(getFilesDirPath(context) + "/qihoo360_accounts_stop.ini");
	}

	/**
	 * Returns the sentinel instead of throwing when getFilesDir fails.
	 */
	public static final String getFilesDirPath(Context context) {
		String filesDir = "/invalid_file_path";
		try {
			filesDir = context.getFilesDir().getPath();
		} catch (Throwable e) {
		}
		return filesDir;
	}
}
