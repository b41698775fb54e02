/*
 * Static browser settings: storage paths under the external storage root, fixed when the class
 * loads, plus limits and texts that loadConfig fills from resources. Until loadConfig runs, the
 * int fields read 0, the texts read null and AppConfigState.urlPatterns keeps its old value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;

import com.qihoo.browser.R;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public class BrowserConfig {
	public static int primaryLimit;
	public static int secondaryLimit;
	public static String titleText;
	public static String subtitleText;
	public static String hintText;
	public static int maxCount;

	/**
	 * These paths are fixed once, when the class loads. screenshotPathAlt equals screenshotPath.
	 */
	public static final String downloadPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/360FreeBrowser/download";
	public static final String screenshotPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/360FreeBrowser/360screenshot/";
	public static final String screenshotPathAlt = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/360FreeBrowser/360screenshot/";
	public static final String pcPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/360FreeBrowser/360PC/";
	/**
	 * This is the root of the other paths. downloadPath has no trailing slash, while the
	 * screenshot and PC paths end with one, so file names are appended differently.
	 */
	public static final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/360FreeBrowser";
	public static boolean enabled;
	
	
	
	public static ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();






	/**
	 * Reads limits and texts from resources and replaces the URL pattern list. A deviceLevel below
	 * 350 picks the other integer resource for primaryLimit, and secondaryLimit always copies it.
	 */
	public static void loadConfig(Context ctx, SharedPreferences p,
			SharedPreferences.Editor e, Resources res) {
		Resources resources = ctx.getResources();

		// SystemInfo.densityDpi makes the choice. For example, 320 picks
		// browser_config_primary_limit_on and 480 picks browser_config_primary_limit.
		primaryLimit = resources
				.getInteger(SystemInfo.densityDpi < 350 ? R.integer.browser_config_primary_limit_on
						: R.integer.browser_config_primary_limit);
		secondaryLimit = primaryLimit;

		titleText = resources.getString(R.string.browser_config_title_text);
		subtitleText = resources.getString(R.string.browser_config_subtitle_text);
		hintText = resources.getString(R.string.browser_config_hint_text);
		maxCount = resources
				.getInteger(R.integer.browser_config_max_count);
		// The debug loop below walks the newly loaded list.
		AppConfigState.urlPatterns = WebDirectConfig.loadRules(ctx);

		// Each loaded pattern is logged only in debug builds.
		if (SystemInfo.debugMode) {
			CrashLogger.debug("webdirect", "Web direct config urls:");
			for (Pattern urlPattern : AppConfigState.urlPatterns) {
				CrashLogger.debug("webdirect", urlPattern.toString());
			}
		}
	}
	
	
	
	
	static {
		// Because this runs at class load, enabled is already true before any other code can read
		// it.
		enabled = true;
	}
}
