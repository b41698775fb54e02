/*
 * Extracts each file entry of a zip archive under a target directory and returns the written files
 * in archive order. Directory entries and names containing "../" are skipped. Parent folders are
 * created as needed, and existing files are overwritten. Any exception ends extraction and returns
 * null instead of a partial list.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
	public static ArrayList<File> unzip(String archivePath, String dir) {
		ArrayList<File> filesTok = new ArrayList<>();
		InputStream is = null;
		FileOutputStream fos = null;
		ZipFile zf = null;
		try {
			zf = new ZipFile(archivePath);
			Enumeration<?> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());

				// skip entries that could point outside the target directory
				if (entry.getName().contains("../")) {
					continue;
				}
				if (entry.isDirectory()) {
					continue;
				}
				is = zf.getInputStream(entry);
				// Entry names keep their inner slashes, so "a/b.txt" is written to dir/a/b.txt.
				File file = new File(dir + File.separator + entry.getName());
				if (!file.exists()) {
					File parentFile = file.getParentFile();
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				// A new 1 MiB buffer is allocated for each entry and filled by repeated reads
				// until the stream ends.
				byte[] buf = new byte[1024 * 1024];
				int len = -1;

				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				fos.close();
				is.close();
				filesTok.add(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (zf != null)
					zf.close();
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filesTok;
	}
}
