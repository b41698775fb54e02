/*
 * Builds a download-manager user agent from Build values once, at class load. Each version, model
 * and build-id part is added only when it is present.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Download directory and user agent of the download manager.
 */
public class DownloadUserAgent {

	public static final String downloadPath = "/"+Environment.DIRECTORY_DOWNLOADS;

	public static final String userAgent;

	static {
		boolean addVersionVer = false;
		boolean addVersionId = false;
		boolean addVersionName = false;
		StringBuilder builder = new StringBuilder();
		addVersionVer = !TextUtils.isEmpty(Build.VERSION.RELEASE);
		addVersionId = !TextUtils.isEmpty(Build.ID);
		// The model is added only on release builds, whose codename is "REL".
		addVersionName = "REL".equals(Build.VERSION.CODENAME)
				&& !TextUtils.isEmpty(Build.MODEL);

		builder.append("AndroidDownloadManager");
		if (addVersionVer) {
			builder.append("/").append(Build.VERSION.RELEASE);
		}
		builder.append(" (Linux; U; Android");
		if (addVersionVer) {
			builder.append(" ").append(Build.VERSION.RELEASE);
		}
		if (addVersionName || addVersionId) {
			builder.append(";");
			if (addVersionName) {
				builder.append(" ").append(Build.MODEL);
			}
			if (addVersionId) {
				builder.append(" Build/").append(Build.ID);
			}
		}
		builder.append(")");

		// For example, release "9", model "X1" and id "ABC" give "AndroidDownloadManager/9 (Linux;
		// U; Android 9; X1 Build/ABC)". With all of them empty, the result is
		// "AndroidDownloadManager (Linux; U; Android)".
		userAgent = builder.toString();
	}
}
