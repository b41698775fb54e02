/*
 * Holds the user-facing update texts in memory, keyed by the public constant ids and filled once
 * by the static initializer. getString returns a text as stored. getFormattedString runs it
 * through String.format, so callers must pass arguments that match its placeholders: positional
 * ones such as %1$s and %2$s, or a single %s. Both lookups ignore the Context and throw
 * Resources.NotFoundException for an unknown id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;

public class StringTable {
	/**
	 * This static map is shared by all callers; it is written only during class initialization and
	 * only read afterwards.
	 */
	private static HashMap<String, String> strings = new HashMap<String, String>();
	public static final String APPSTORE_TITLE = "appstore_title";

	public static final String APPSTORE_NOTIFICATION_TITLE_FOUND_NEW_VERSION = "appstore_notification_title_found_new_version";

	public static final String APPSTORE_NOTIFICATION_MESSAGE_FOUND_NEW_VERSION_SPEED = "appstore_notification_message_found_new_version_speed";

	public static final String APPSTORE_NOTIFICATION_MESSAGE_FOUND_NEW_VERSION_PATCH = "appstore_notification_message_found_new_version_patch";

	public static final String APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOAD_OK = "appstore_notification_title_apk_download_ok";

	public static final String APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_OK = "appstore_notification_message_apk_download_ok";

	public static final String APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOAD_FAIL = "appstore_notification_title_apk_download_fail";

	public static final String APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_FAIL = "appstore_notification_message_apk_download_fail";

	public static final String APPSTORE_NOTIFICATION_TICKERTEXT_APK_DOWNLOADING = "appstore_notification_tickertext_apk_downloading";

	public static final String APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOADING = "appstore_notification_title_apk_downloading";

	public static final String APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOADING = "appstore_notification_message_apk_downloading";

	public static final String APPSTORE_UPDATE_SPEED = "appstore_update_speed";

	public static final String APPSTORE_UPDATE_PATCH = "appstore_update_patch";
	public static final String APPSTORE_UPDATE = "appstore_update";

	public static final String APPSTORE_DIALOG_TITLE_FOUND_NEW_VERSION = "appstore_dialog_title_found_new_version";

	public static final String APPSTORE_DIALOG_MESSAGE_UPDATE = "appstore_dialog_message_update";
	public static final String APPSTORE_DIALOG_MESSAGE_UPDATE_PATCH = "appstore_dialog_message_update_patch";

	static {
		strings.put(APPSTORE_TITLE, "360手机助手");
		strings.put(APPSTORE_NOTIFICATION_TITLE_FOUND_NEW_VERSION,
				"%1$s有新版本了");
		strings.put(APPSTORE_NOTIFICATION_MESSAGE_FOUND_NEW_VERSION_SPEED,
				"V%1$s，大小：%2$s");
		strings.put(APPSTORE_NOTIFICATION_MESSAGE_FOUND_NEW_VERSION_PATCH,
				"V%1$s，可省流量%2$s");
		strings.put(APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOAD_OK, "更新下载成功");
		strings.put(APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_OK, "%s下载成功");
		strings.put(APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOAD_FAIL, "更新下载失败");
		strings.put(APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_FAIL, "%s下载失败");
		strings.put(APPSTORE_NOTIFICATION_TICKERTEXT_APK_DOWNLOADING, "正在下载更新");
		strings.put(APPSTORE_NOTIFICATION_TITLE_APK_DOWNLOADING, "更新中...");
		strings.put(APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOADING, "正在下载%s");
		strings.put(APPSTORE_UPDATE_SPEED, "高速更新");
		strings.put(APPSTORE_UPDATE_PATCH, "省流量更新");
		strings.put(APPSTORE_UPDATE, "直接更新");
		strings.put(APPSTORE_DIALOG_TITLE_FOUND_NEW_VERSION, "发现新版本 %1$s");
		strings.put(APPSTORE_DIALOG_MESSAGE_UPDATE,
				"更新内容:\n%1$s\n\n更新包大小:%2$s\n使用360手机助手省流量更新仅需要%3$s\n建议更新");
		strings.put(APPSTORE_DIALOG_MESSAGE_UPDATE_PATCH,
				"更新内容:\n%1$s\n\n更新包大小:%2$s\n使用360手机助手更新，享受极速下载体验");
	}

	public static String getString(Context context, String id) {
		String tmp = strings.get(id);
		// TextUtils.isEmpty treats a missing key (null) and an empty text alike, so both raise
		// NotFoundException instead of returning null.
		if (TextUtils.isEmpty(tmp))
			throw new Resources.NotFoundException(
					"没有找到对应的字符串资源(" + id
							+ ")，请确保已经将res目录下对应的.xml文件拷贝到你的工程中");
		return tmp;
	}

	public static String getFormattedString(Context context, String id,
			Object... formatArgs) {
		String tmp = strings.get(id);
		if (TextUtils.isEmpty(tmp))
			throw new Resources.NotFoundException(
					"没有找到对应的字符串资源(" + id
							+ ")，请确保已经将res目录下对应的.xml文件拷贝到你的工程中");
		// For example, passing APPSTORE_NOTIFICATION_MESSAGE_APK_DOWNLOAD_OK with "X" fills its
		// single %s with X. Extra arguments are ignored, while too few arguments for a placeholder
		// make String.format throw.
		return String.format(tmp, formatArgs);
	}
}
