/*
 * Helpers that the update flow uses to compare installed versions, query and launch the app-store
 * package, and build the upgrade-check URL. They also hash files and strings with MD5, derive
 * hashed device identifiers and place downloaded APKs in a cache folder. getImei keeps the raw id
 * in a static field and hashes it on each call, while getSecondaryImei persists its hash in the
 * default shared preferences. Before launching the store, startAppStoreUpdate calls reportAppInfo,
 * which spawns an InfoReportThread only when both ids are present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Some utils for app update.
 */
public class UpdateUtils{
	public static boolean isInstalledVersionAtLeast(Context context,AppInfo appInfo) {
		boolean result = false;
		try {
			// True only if the running app's installed versionCode is at least the one in appInfo;
			// for example, installed 120 against offered 118 gives true. Any lookup failure yields
			// false.
			if (context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode >= appInfo.versionCode)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean isVersionDifferent(Context context,
			String packageName, int versionCode) {
		boolean result = false;
		try {
			// Returns false both when the codes match and when the package is not installed,
			// because the lookup exception is swallowed.
			if (context.getPackageManager().getPackageInfo(packageName, 0).versionCode != versionCode)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	static void reportAppInfo(Context context,AppInfo appInfo) {
		String imei = getImei(context);
		String imei2 = getSecondaryImei(context);

		// The report needs both ids; if either is empty, nothing is sent.
		if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(imei2)) {
			InfoReportThread thread = new InfoReportThread(context, appInfo);
			thread.start();
		}
	}

	// 应用市场版本低于199801或未安装时使用旧的启动参数
	private static boolean isLegacyAppStore(Context context) {
		boolean legacy = true;
		PackageManager packageManager = context.getPackageManager();
		// NameNotFoundException is caught and printed, leaving the default of true in place.
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo("com.qihoo.appstore", 0);
			if (packageInfo.versionCode >= 199801) {
				legacy = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return legacy;
	}

	/**
	 * startAppstoreToUpdate 启动应用市场，并跳到指定应用的更新
	 * 
	 * @param context
	 * @param appInfo
	 * @param pkg
	 *            要更新的应用包名
	 * @param autoStart
	 *            是否自动开始下载
	 * @return 返回值： 0表示调用成功，-1表示pkg为空，-2表示没有安装应用市场，-3表示出现异常。
	 */
	public static int startAppStoreUpdate(Context context, AppInfo appInfo,
			String pkg, boolean autoStart) {
		int ret = 0;
		// Result codes are checked in order, an empty pkg (-1) before store presence (-2). Any
		// exception after that, including a null launch intent, becomes -3.
		try {
			if (TextUtils.isEmpty(pkg)) {
				ret = -1;
			} else if (!UpdateUtils.isPackageInstalled(context,
					"com.qihoo.appstore")) {
				ret = -2;
			} else {
				// The report runs on its own thread, so starting it first does not delay
				// startActivity.
				UpdateUtils.reportAppInfo(context, appInfo);
				PackageManager packageManager = context.getPackageManager();
				Intent launchIntent = packageManager
						.getLaunchIntentForPackage("com.qihoo.appstore");
				launchIntent.putExtra("from_out_side_start_type", 1302);
				launchIntent.putExtra("startype", 1302);
				// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Older stores receive pkg as a search string and never see autoStart; newer ones
				// receive it as the target package along with the auto-download flag.
				if (UpdateUtils.isLegacyAppStore(context)) {
					launchIntent.putExtra("activityKey", "appInfo");
					launchIntent.putExtra("search_content", pkg);
					launchIntent.putExtra("exit_directly", true);
					context.startActivity(launchIntent);
				} else {
					launchIntent.putExtra("start_activity_index", 30);
					launchIntent.putExtra("from_out_side", pkg);
					launchIntent.putExtra("pkg_name", pkg);
					launchIntent.putExtra("auto_download", autoStart);
					launchIntent.putExtra("exit_directly", true);
					context.startActivity(launchIntent);
				}
				ret = 0;
			}
		} catch (Exception e) {
			// The error is logged only when debug is enabled, but -3 is returned either way.
			if(UpdateManager.isDebugEnabled())
			CrashLogger.error("Utils", "startAppStoreToUpdate fail", e);
			ret = -3;
		}
		return ret;
	}

	/**
	 * Checks whether a package was installed in current device.
	 * 
	 * @param context
	 * @param packageName
	 * @return true,if the package is installed false,not installed.
	 */
	public static boolean isPackageInstalled(Context context,
			String packageName) {
		boolean result = false;
		try {
			// Any failure, such as NameNotFoundException, counts as not installed.
			if (context.getPackageManager().getPackageInfo(packageName, 0) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * build upgrade info url for point query
	 * 
	 * @param context
	 * @param pkgName
	 * @return Url that can be used to access update server.
	 */
	public static String buildUpgradeUrl(Context context, String pkgName) {
		String quSignature = getPackageMd5(context, pkgName);
		// A package that is not installed gives version=-1 in the query, and its md5 is null.
		int version = getVersionCode(context, pkgName);
		String url = null;
		CrashLogger.warn("Utils", "是否是测试模式 --> "+UpdateManager.hasRunningTasks());
		// While UpdateManager reports running tasks, the URL targets the test host, sends a fixed
		// hash and carries a testmode count. Otherwise it targets the production host with the
		// package's computed MD5. Both branches add m and m2 only when they are non-empty.
		if (UpdateManager.hasRunningTasks()) {
			StringBuilder builder = new StringBuilder();
			builder.append("http://test1.baohe.mobilem.360.cn/index/upgrade?");
			builder.append("package=").append(pkgName);
			builder.append("&version=").append(version);
			builder.append("&os=").append(android.os.Build.VERSION.SDK_INT);
			builder.append("&md5=").append("23308EB1BF216F210384D42DBC194EF6");
			String imei = getImei(context);
			if (!TextUtils.isEmpty(imei))
				builder.append("&m=").append(imei);
			String imei2 = getSecondaryImei(context);
			if (!TextUtils.isEmpty(imei2))
				builder.append("&m2=").append(imei2);
			builder.append("&sdk_version=").append("2.2");
			if (UpdateManager.hasRunningTasks()) {
				builder.append("&testmode=" + UpdateManager.getRunningTaskCount());
			}
			url = builder.toString();
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append("http://openbox.mobilem.360.cn/index/upgrade?");
			builder.append("package=").append(pkgName);
			builder.append("&version=").append(version);
			builder.append("&os=").append(android.os.Build.VERSION.SDK_INT);
			builder.append("&md5=").append(quSignature);
			String imei = getImei(context);
			if (!TextUtils.isEmpty(imei))
				builder.append("&m=").append(imei);
			String imei2 = getSecondaryImei(context);
			if (!TextUtils.isEmpty(imei2))
				builder.append("&m2=").append(imei2);
			builder.append("&sdk_version=").append("2.2");
			url = builder.toString();
		}
		return url;
	}

	/**
	 * start install activity to install specific apk file.
	 * 
	 * @param context
	 * @param file
	 *            path of the apk file.
	 */
	public static void installApk(Context context, String file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The path is wrapped with Uri.fromFile and tagged with the APK MIME type so that the
		// system package installer handles the view intent.
		intent.setDataAndType(Uri.fromFile(new File(file)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * get the MD5 signature string of the specific package.
	 * 
	 * @param context
	 * @param pkgName
	 *            target package
	 * @return MD5 signature string of the package
	 */
	static String getPackageMd5(Context context, String pkgName) {
		String result = null;
		try {
			// Hashes the APK at publicSourceDir; an unknown package returns null without reading
			// any file.
			String srcDir = context.getPackageManager()
					.getApplicationInfo(pkgName, 0).publicSourceDir;
			result = computeFileMd5(new File(srcDir));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * compute the file MD5 signature string.
	 * 
	 * @param file
	 * @return MD5 signature string of the file
	 */
	static String computeFileMd5(File file) {
		String result = null;
		byte[] buffer = new byte[1024];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest digester = MessageDigest.getInstance("MD5");
			int read;
			// Reads in 1024-byte chunks until read returns a non-positive count, feeding each
			// chunk to the digest.
			while (true) {
				read = in.read(buffer);
				if (read <= 0)
					break;
				digester.update(buffer, 0, read);
			}
			// toHex renders the digest in uppercase, unlike md5Hex, which yields lowercase.
			result = toHex(digester.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally even when hashing fails, and a failure leaves result
			// null.
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Computes the MD5 digest of the given string as a lowercase 32 character
	 * hex string.
	 * 
	 * @param data
	 *            The string to be digested.
	 * @return the hex digest, or null on failure.
	 */
	static String md5Hex(String data) {
		String val = null;
		try {
			final byte[] textBytes = data.getBytes();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(textBytes);
			byte[] bytes = digest.digest();
			byte signedByte;
			int unsignedByte;
			StringBuffer buf = new StringBuffer("");
			// Each byte is widened to the range 0..255 (-1 becomes 255, printed ff), and values
			// below 16 are zero-padded (10 gives 0a), so the output is 32 characters.
			for (int offset = 0; offset < bytes.length; offset++) {
				signedByte = bytes[offset];
				unsignedByte = signedByte;
				if (unsignedByte < 0)
					unsignedByte += 256;
				if (unsignedByte < 16)
					buf.append("0");
				buf.append(Integer.toHexString(unsignedByte));
			}
			val = buf.toString();
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * Sentinel initial value: getImei queries TelephonyManager only while imei still equals it.
	 */
	private static String imei = "360imei";
	private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	private static String toHex(byte[] data) {
	      final StringBuilder sb = new StringBuilder();
	      for (int i = 0; i < data.length; i++) {
	         final byte rawByte = data[i];
	         // The upper and lower nibbles index HEX_DIGITS, so byte 0x3C gives '3' then 'C'.
	         // Masking first keeps negative bytes within 0..15.
	         sb.append(HEX_DIGITS[(rawByte & 0xF0) >> 4]).append(HEX_DIGITS[rawByte & 0x0F]);
	      }
	      return sb.toString();
	}
	
	static String getImei(Context context) {
		try {
			// A null device id is replaced by a fixed default string, so the lookup is not
			// repeated after it. If getDeviceId throws, imei keeps the sentinel, the sentinel's
			// hash is returned, and the next call tries again.
			if (imei.equals("360imei")) {
				imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
				if (imei == null)
					imei = "360_DEFAULT_IMEI";
			}
		} catch (Exception e) {
		}
		return md5Hex(imei);
	}

	private static String storedImei = null;

	@SuppressWarnings("deprecation")
	static String getSecondaryImei(Context context) {
		try {
			// A hash already stored under app_store_imei is returned directly, so the identifiers
			// are combined only when nothing has been stored yet.
			storedImei = PreferenceManager.getDefaultSharedPreferences(context).getString(
					"app_store_imei", "");
			if (!TextUtils.isEmpty(storedImei))
				return storedImei;
			// Otherwise the device id, android_id and serial are concatenated and hashed before
			// being stored. An exception leaves whatever value storedImei held at that point as
			// the result.
			storedImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId()
					+ Settings.System.getString(context.getContentResolver(), "android_id")
					+ getSerialNumber();
			storedImei = md5Hex(storedImei);
			CustomPrefs.commit(PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("app_store_imei", storedImei));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storedImei;
	}

	private static String getSerialNumber() {
		String serial = "";
		try {
			// SystemProperties is reached through reflection; any failure returns an empty serial,
			// which simply drops that part from the concatenation.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
		}
		return serial;
	}

	static int getVersionCode(Context context, String pkgName) {
		// -1 marks a package that is not installed.
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * 获得外部缓存目录。
	 * 
	 * @param context
	 * @return 返回当前应用的外部缓存目录。
	 */
	private static File getExternalCacheDirectory(Context context) {
		// Below Froyo, getExternalCacheDir does not exist, so the Android/data/<package>/cache
		// path is built by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return context.getExternalCacheDir();
		} else {
			return new File(Environment.getExternalStorageDirectory(),
					"Android/data/" + context.getPackageName() + "/cache");
		}
	}

	/**
	 * 获取内部缓存的目录
	 * 
	 * @param context
	 */
	private static File getCacheDirectory(Context context) {
		return context.getCacheDir();
	}

	private static File getDownloadDirectory(Context context) {
		File cacheDir = null;
		// The external cache is used only when storage is mounted, and a null from it still falls
		// back to the internal cache.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			cacheDir = getExternalCacheDirectory(context);
		} else {
			cacheDir = getCacheDirectory(context);
		}
		if (cacheDir == null) {
			cacheDir = getCacheDirectory(context);
		}
		// All downloads share one fixed subfolder of the chosen cache directory.
		File ret = new File(cacheDir, "QihooUpdate");
		return ret;
	}

	/**
	 * 根据下载链接，APP名字获得存贮的路径
	 * 
	 * @param context
	 * @param downloadUrl
	 * @param title
	 */
	public static String getApkPath(Context context, String downloadUrl,
			String title) {
		File cacheDir = getDownloadDirectory(context);
		// Naming by title plus the MD5 of the URL keeps different URLs apart: title App with a URL
		// hashing to abc gives App_abc.apk. The parent folder is created on demand.
		File apkFile = new File(cacheDir, String.format("%s_%s.apk", title,
				md5Hex(downloadUrl)));
		if (!apkFile.getParentFile().exists()) {
			apkFile.getParentFile().mkdirs();
		}
		return apkFile.getPath();
	}

	/**
	 * 获取下载临时文件的路径
	 * 
	 * @param context
	 * @param downloadUrl
	 */
	public static String getTempPath(Context context, String downloadUrl) {
		File cacheDir = getDownloadDirectory(context);
		// The temp name depends only on the URL hash, so the same URL maps to the same partial
		// file across calls.
		File apkFile = new File(cacheDir, String.format("%s.qihootmp",
				md5Hex(downloadUrl)));
		if (!apkFile.getParentFile().exists()) {
			apkFile.getParentFile().mkdirs();
		}
		return apkFile.getPath();
	}
}
