/*
 * Turns byte counts into short size labels, either with its own K/M/G truncation or through
 * Android's Formatter using the app context.
 */
package unnamed;

import android.text.format.Formatter;

public class FileSizeFormatter {
	/**
	 * 单位换算
	 * 
	 * @param size
	 *            单位为B
	 * @return 转换后的带有单位的文件大小
	 */
	public static String formatSize(long size) {
		String fileSizeString = "";
		if (size <= 0)
			return "0B";
		// Any size from 1 to 1023 bytes shows as 1K; from 1024 on, the shift gives whole
		// kilobytes, so 2047 gives 1K.
		if (size < 1024) {
			fileSizeString = "1K";
		} else if (size < 1048576) {
			fileSizeString = (size >> 10) + "K";
		} else if (size < 1073741824) {
			float temp = size / 1048576.0f;
			fileSizeString = "" + temp;
			if (fileSizeString.contains(".")) {
				int indexPoint = fileSizeString.indexOf(".");
				// Keeps one decimal by truncation: 1572864 bytes is 1.5f, giving 1.5M.
				fileSizeString = fileSizeString.substring(0, indexPoint+2)
						+ "M";
			}

		} else {
			float temp = size / 1073741824.0f;
			fileSizeString = "" + temp;
			if (fileSizeString.contains(".")) {
				int indexPoint = fileSizeString.indexOf(".");
				// Keeps up to two decimals; min covers strings such as 5.0 that have only one.
				int min = Math.min(indexPoint + 3, fileSizeString.length());
				fileSizeString = fileSizeString.substring(0,min) + "G";
			}
		}
		return fileSizeString;
	}

	/**
	 * 大小格式显示，负数返回空串
	 */
	public static String formatFileSize(long size) {
		if (size >= 0) {
			return Formatter.formatFileSize(AppGlobals.appContext, size);
		} else {
			return "";
		}
	}
}
