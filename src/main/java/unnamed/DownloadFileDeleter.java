package unnamed;

import android.util.Log;

import java.io.File;

public class DownloadFileDeleter {

	public static boolean deleteFile(String fileFullPath) {
		if (fileFullPath == null) {
			return false;
		}
		File f = new File(fileFullPath);
		boolean status = false;
		if (f.exists()) {
			Log.d("FileUtils", new StringBuilder("path: ").append(fileFullPath).toString());
			status = f.delete();
		}
		return status;
	}

	/**
	 * Any exception, including one from a null path, yields false.
	 */
	public static boolean deleteFileOrDir(String fileFullPath) {
		boolean status = false;
		try {
			File f = new File(fileFullPath);
			if (f.exists()) {
				if (f.isFile())
					status = deleteFile(fileFullPath);
				else
					status = deleteDir(fileFullPath);
			}
		} catch (Exception e) {
		}
		return status;
	}

	public static boolean deleteDir(String directoryFullPath) {
		if (!directoryFullPath.endsWith(File.separator)) {
			directoryFullPath = new StringBuilder(directoryFullPath).append(File.separator).toString();
		}
		File folder = new File(directoryFullPath);
		if ((!folder.exists()) || (!folder.isDirectory())) {
			return false;
		}
		boolean status = true;
		File[] files = folder.listFiles();
		if (files == null) {
			return false;
		}
		// Stops at the first failure. The folder is kept, and children already deleted stay
		// deleted.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				status = deleteFile(files[i].getAbsolutePath());
				if (!status)
					break;
			} else {
				status = deleteDir(files[i].getAbsolutePath());
				if (!status) {
					break;
				}
			}
		}
		// The folder itself is removed only after every child was deleted.
		if ((status) && (folder.delete())) {
			return true;
		}
		return false;
	}
}
