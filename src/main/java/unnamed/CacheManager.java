/*
 * Static helpers that read, write and delete text files at dirPath/fileName and report failure
 * through null or false instead of exceptions. readFile can first replace the name with its MD5
 * hex, while writeFile and deleteFile use the name as given, so a file meant to be read with
 * hashing must be written under the already-hashed name.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CacheManager {

	/**
	 * Returns null for an empty argument or a missing file. An IO error after opening returns
	 * whatever was read so far, possibly "".
	 */
	public static String readFile(String dirPath, String fileName, boolean md5Filename) {
		if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName))
			return null;
		if (md5Filename)
			fileName = Md5Util3.md5Hex(fileName.getBytes());
		String filePath = dirPath + File.separator + fileName;
		File file = new File(filePath);
		if (!file.exists())
			return null;

		StringBuilder builder = new StringBuilder();
		try {
			// FileReader decodes with the platform default charset, reading 1024 characters at a
			// time.
			FileReader reader = new FileReader(file);
			try {
				char[] content = new char[1024];
				int len = 0;
				while ((len = reader.read(content)) != -1) {
					String chunk = new String(content, 0, len);
					builder.append(chunk);
				}
			} finally {
				reader.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	public static boolean writeFile(String dirPath, String fileName, String cacheString) {
		if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName))
			return false;

		try {
			String filePath = dirPath + File.separator + fileName;
			File file = new File(filePath);
			// Missing parent directories are created, and FileWriter replaces any existing
			// content.
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(filePath);
			try {
				writer.write(cacheString);
				writer.flush();
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns false for an empty argument, a missing file or a failed delete.
	 */
	public static boolean deleteFile(String dirPath, String fileName) {
		if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName))
			return false;
		String filePath = dirPath + File.separator + fileName;

		Log.e("CacheManager", " delete filePath: " + filePath);
		File file = new File(filePath);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}
}
