/*
 * Static helpers for plugin files in this app's private storage. The APK sits in the plugins
 * directory and is copied from assets on first use, optimized dex is kept as <pkg>.dex in
 * plugin_dex, and native libraries live under files/<pkg>/. A plugin counts as installed when its
 * APK file exists, and update checks compare against the version stored in PluginSettings.
 * resetPlugin keeps the APK and kills the plugin's processes first, while cleanPlugin deletes the
 * APK without killing anything; both store version "0".
 */
package unnamed;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.browser.R;
import com.qihoo.browser.plugin.update.PluginUpdateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BrowserPluginManager {
	/**
	 * Context.getDir creates this directory on demand with an "app_" prefix, and every APK lookup
	 * here resolves through it.
	 */
	private static String pluginsDirName = "plugins";
	private static String dexDirName = "plugin_dex";

	/**
	 * Read once at class load, so later changes to SystemInfo.debugMode are not seen here.
	 */
	private static boolean DEBUG = SystemInfo.debugMode;

	public static boolean isPluginInstalled(Context context, String pkgName) {
		return getPluginApkPath(context, pkgName) != null;
	}

	/**
	 * The stored version defaults to "0", which is the same value resetPlugin and cleanPlugin
	 * write back.
	 */
	public static boolean needsUpdate(Context context, String pkgName) {
		String cachedVer = PluginSettings.getPluginVersion(context, pkgName);
		return PluginUpdateConfig.getInstance().isPluginNeedUpdate(pkgName, cachedVer);
	}

	/**
	 * 判断是否支持插件加载
	 */
	public static boolean isSupported() {
		return true;
	}

	/**
	 * Copies only when no private copy exists yet, and an existing file is returned unchanged. On
	 * an IO error the partial file is deleted, so the final existence check returns null.
	 */
	public static String copyPluginFromAssets(Context context, String pluginPkg) {
		File pluginFile;

		String outApk = getApkFileName(pluginPkg);

		File desFile = new File(context.getDir(pluginsDirName, Context.MODE_PRIVATE), outApk);
		if (desFile.exists()) {
			pluginFile = desFile;
		} else {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = context.getAssets().open(outApk);
				out = new FileOutputStream(desFile);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
				desFile.delete();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			pluginFile = desFile;
		}

		if (pluginFile.exists()) {
			return pluginFile.getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * A null result means not installed, which isPluginInstalled relies on.
	 */
	public static String getPluginApkPath(Context context, String pkgName) {
		File file = new File(context.getDir(pluginsDirName, Context.MODE_PRIVATE), getApkFileName(pkgName));
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * The reader package maps to novel.apk and any other name to <name>.apk; for example "a.b"
	 * gives "a.b.apk". The asset and the private copy share this name.
	 */
	public static String getApkFileName(String apkName) {
		if ("cn.qihoo.browser.reader".equals(apkName)) {
			return "novel.apk";
		} else {
			return apkName + ".apk";
		}
	}

	public static String getPluginDexDir(Context context) {
		return context.getDir(dexDirName, Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static String getPluginsDir(Context base) {
		File dir = base.getDir(pluginsDirName, Context.MODE_PRIVATE);
		return dir.getAbsolutePath();
	}

	/**
	 * clearPluginLibs rebuilds this same path by hand, so change both together; the trailing
	 * separator lets a file name be appended directly.
	 */
	public static String getPluginLibDir(Context context, String pkg) {
		return context.getFilesDir() + File.separator + pkg + File.separator;
	}

	/**
	 * Kills each running process whose uid equals this app's and whose name is among the package's
	 * alias names. A null alias list kills nothing, and a NameNotFoundException for this app's own
	 * package is logged and swallowed.
	 */
	public static void killPluginProcesses(Context context, String packageName) {
		CrashLogger.debug("PluginManager", "BrowserPluginManager # clearPluginProcess");
		try {
			List<String> processes;
			processes = PluginPackageConfig.getInstance().getAliasPackages(packageName);
			PackageManager pm = context.getPackageManager();
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
			int mainUid = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).uid;

			for (ActivityManager.RunningAppProcessInfo info : infos) {
				if (info.uid == mainUid && processes != null && processes.contains(info.processName)) {
					android.os.Process.killProcess(info.pid);
					CrashLogger.debug("PluginManager", "kill plugin process=" + info.processName);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			if (DEBUG) {
				Log.d("PluginManager", "clear plugin process error");
			}
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same filter as killPluginProcesses but returns true at the first match.
	 */
	public static boolean isPluginProcessRunning(Context context, String packageName) {
		try {
			List<String> processes;
			processes = PluginPackageConfig.getInstance().getAliasPackages(packageName);

			PackageManager pm = context.getPackageManager();
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
			int mainUid = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).uid;

			for (ActivityManager.RunningAppProcessInfo info : infos) {
				if (info.uid == mainUid && processes != null && processes.contains(info.processName)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Processes are killed before their dex and library files are deleted, and the APK stays in
	 * place.
	 */
	public static void resetPlugin(Context context, String pluginPkg) {
		CrashLogger.debug("PluginManager", "BrowserPluginManager # resetPlugin");
		killPluginProcesses(context, pluginPkg);
		clearPluginDex(context, pluginPkg);
		clearPluginLibs(context, pluginPkg);
		PluginSettings.setPluginVersion(context, pluginPkg, "0");
	}

	public static void cleanPlugin(Context context, String pluginPkg) {
		clearPluginApk(context, pluginPkg);
		clearPluginDex(context, pluginPkg);
		clearPluginLibs(context, pluginPkg);
		PluginSettings.setPluginVersion(context, pluginPkg, "0");
	}

	/**
	 * Returns true only when an APK existed and was deleted; a null context or empty package gives
	 * false. The notification is cancelled only on the path where no APK file is found.
	 */
	public static boolean clearPluginApk(Context context, String pkg) {
		CrashLogger.debug("PluginManager", "BrowserPluginManager # clearPluginApk");
		if (context == null || TextUtils.isEmpty(pkg)) {
			return false;
		}

		File pluginDir = context.getDir(pluginsDirName, Context.MODE_PRIVATE);
		File target = new File(pluginDir, getApkFileName(pkg));

		if (target.exists()) {
			return target.delete();
		}

		cancelNotification(context, pkg);
		return false;
	}

	public static void cancelNotification(Context context, String pkg) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(R.id.cancel_notification_cancel);
	}

	/**
	 * Returns false when inputs are missing, <pkg>.dex is absent or deletion fails.
	 */
	private static boolean clearPluginDex(Context context, String pkg) {
		CrashLogger.debug("PluginManager", "BrowserPluginManager # clearPluginDex");
		if (context == null || TextUtils.isEmpty(pkg)) {
			return false;
		}

		File optFile = context.getDir(dexDirName, Context.MODE_PRIVATE);
		File des = new File(optFile, pkg + ".dex");
		if (des.exists()) {
			return des.delete();
		}
		return false;
	}

	private static void clearPluginLibs(Context context, String pkg) {
		CrashLogger.debug("PluginManager", "BrowserPluginManager # clearPluginLibs");
		if (context == null || TextUtils.isEmpty(pkg)) {
			return;
		}

		String libPath = context.getFilesDir() + File.separator + pkg + File.separator;
		File libDir = new File(libPath);
		if (libDir.exists()) {
			// The directory is removed together with its contents, and the result is only logged
			// in debug mode.
			boolean success = PluginUtils.deleteRecursively(libDir);
			if (DEBUG) {
				Log.d("PluginManager", "clearPluginLibs success=" + success);
			}
		}
	}

}
