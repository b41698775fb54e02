/*
 * Static helpers: lookup from extension to icon resource, apk icon loading with a per-path cache,
 * size and speed formatting, and mapping of codes to flag bits. These extension tables are
 * separate from FileListAdapter.getFileType; m4a, for example, has an icon here but is type 9
 * there.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.qihoo.browser.R;
import java.util.HashMap;

public class FileUtils {
	
	public static final String[] imageExtensions = new String[]{"jpg", "png", "jpeg", "bmp", "gif"};
	public static final String[] pdfExtensions = new String[]{"pdf"};
	public static final String[] apkExtensions = new String[]{"apk"};
	public static final String[] txtExtensions = new String[]{"txt"};
	public static final String[] archiveExtensions = new String[]{"rar", "zip"};
	public static final String[] audioExtensions = new String[]{"mp3", "wav", "wma", "m4a"};
	public static final String[] videoExtensions = new String[]{"rmvb", "rmb", "avi", "wmv", "mp4", "3gp", "flv"};
	/**
	 * Filled once by the static block from the arrays above. All keys are lowercase, which
	 * getIconResId relies on.
	 */
	public static final HashMap<String, Integer> extensionIcons = new HashMap<String, Integer>(); 
	
	/**
	 * Keyed by apk path; emptied only by clearIconCache.
	 */
	private static HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();

	static {
		for (String ext : imageExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put_4);
		}

		for (String ext : pdfExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put_3);
		}

		for (String ext : apkExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put);
		}

		for (String ext : txtExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put_5);
		}

		for (String ext : archiveExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put_7); 
		}

		for (String ext : audioExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put_2);
		}

		for (String ext : videoExtensions) {
			extensionIcons.put(ext, R.drawable.file_utils_put_6);
		}
	}
	
	/**
	 * A null or empty extension, or one not in the table, gives the default resource. Lookup
	 * ignores case because the extension is lowercased first.
	 */
	public static int getIconResId(String extension) {
		int resId = R.drawable.file_utils_res;

		if (!TextUtils.isEmpty(extension)) {
			extension = extension.toLowerCase();
			if (extensionIcons.containsKey(extension)) {
				resId = extensionIcons.get(extension);
			}
		}

		return resId;
	}
	
	public static Drawable loadAppIcon(Context context, String path) {
		Drawable icon = iconCache.get(path);
		if (icon == null) {
			PackageManager pm = context.getPackageManager();
			// Reads the archive without installing it; a null PackageInfo caches nothing and
			// returns null.
			PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				//must be set,or AssetManager can not load resources;
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				try {
					icon = appInfo.loadIcon(pm);
				} catch (Exception e) {}
				// If loadIcon throws, null is stored, which get treats as a miss, so that path is
				// parsed again on the next call.
				iconCache.put(path, icon);
			}
		}
		
		
		return icon;
	}
	
	public static void clearIconCache() {
		if (iconCache != null) {
			iconCache.clear();
		}
	}
	
	/**
	 * Truncates rather than rounds: 1536 bytes gives 1536>>10, so "1K"; 1,572,864 gives 1.5f, so
	 * "1.5M"; 2,359,296 gives 2.25, cut to "2.2M". Sizes from 1 to 1023 show "1K". Gigabytes keep
	 * up to two decimals, with Math.min covering short strings such as "1.5".
	 */
	public static String formatFileSize(long size) {
		String formatedSize = "0";
		
		
		if (size <= 0) {
			formatedSize = "0";
		} else if (size < 1024) {
			formatedSize = "1K";
		} else if (size < 1024 * 1024) {
			formatedSize = ((size >> 10)  + "K");
		} else if (size < 1024 * 1024 * 1024) {
			formatedSize = size / 1048576.0f + "";
			if (formatedSize.contains(".")) {
				formatedSize = (formatedSize.substring(0, formatedSize.indexOf(".") + 2) + "M");
			}
		} else {
			formatedSize = size / 1073741824.0f + "";
			if (formatedSize.contains(".")) {
				formatedSize =  (formatedSize.substring(0, Math.min(formatedSize.indexOf(".") + 3, formatedSize.length())) + "G");
			}
		}
		return formatedSize;
	}
	
	public static String formatSpeed(Context context, float speed) {
		String formatedSize = "";
		
		// speed is scaled by 1000 before formatting; a negative result yields just "/s".
		long size = (long) (speed * 1000);
		if (size >= 0) {
			formatedSize = Formatter.formatFileSize(context, size); 
		}
		return formatedSize + "/s";
	}
	
	// 将下载状态码转换为状态标志位
	public static int getErrorFlag(int code) {
		// Each listed code maps to one bit (1, 2, 4, 8 or 32), and every other code gives 16. The
		// assert runs only when assertions are enabled.
		switch (code) {
		case 190:
			return 1;
		case 192:
			return 2;
		case 193:
		case 194:
		case 195:
		case 196:
		case 700:
			return 4;
		case 200:
			return 8;
		case 489:
			return 32;
		default:
			assert Assertions.isStatusError(code);
			return 16;
		}
	}
}
