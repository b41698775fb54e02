/*
 * Helpers for directory names and paths: stripping or detecting the nine characters in
 * INVALID_CHARS, creating a subdirectory, and testing for root and parent paths.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

public class PathUtils {

	private static final String INVALID_CHARS = "\\/:*?\"<>|";
	private static final Pattern invalidCharPattern = Pattern
			.compile("[\\\\/:*?\"<>|]");

	public static String removeInvalidChars(String text) {
		if (text == null) {
			return null;
		}
		return invalidCharPattern.matcher(text).replaceAll("");
	}

	/**
	 * text must not be null; returns true at the first character found in INVALID_CHARS.
	 */
	public static boolean hasInvalidChars(String text) {
		boolean result = false;
		for (int i = 0; i < text.length(); i++) {
			if (INVALID_CHARS.contains(Character.toString(text.charAt(i)))) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean createSubDir(String parentDir, String dirName) {
		boolean isSucess = false;

		int len = parentDir.length();
		if (new File(parentDir + dirName).exists() || len < 1) {
			return isSucess;
		}

		// Adds a slash only when parentDir lacks one: "/sdcard" and "dl" give "/sdcard/dl". mkdir
		// creates only the last level, so a missing parent also yields false.
		String toPath = parentDir;
		if (parentDir.charAt(len - 1) != '/') {
			toPath += "/";
		}
		toPath += dirName;

		File f = new File(toPath);
		if (f.mkdir()) {
			isSucess = true;
		}

		return isSucess;
	}

	/**
	 * path must not be null. One trailing slash is dropped first, so "/" and "//" count as root,
	 * while "/sdcard/" does not.
	 */
	public static boolean isRootPath(String path) {
		boolean isRootPath = true;
		if (path.endsWith("/") && path.length() > 1)
			path = path.substring(0, path.length() - 1);
		isRootPath = (null != path && path.equals("/"));
		return isRootPath;
	}

	/**
	 * A null, root or parentless path such as "dl" gives "/"; "/sdcard/dl" gives "/sdcard".
	 */
	public static String getParentPath(String path) {
		String parentPath = "/";
		if (null != path && !isRootPath(path)) {
			parentPath = new File(path).getParent();
			if (TextUtils.isEmpty(parentPath))
				parentPath = "/";
		}
		return parentPath;
	}
}
