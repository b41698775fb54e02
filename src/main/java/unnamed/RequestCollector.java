/*
 * Appends network request records to a text log under the external data directory and rotates it
 * into a single .bak file once it passes 500 KB. The shared instance holds no open files. Each
 * file-touching method rebuilds the same two paths from proxyLogDir, with the .bak file as the
 * older generation and the plain file as the newer. Reading, sizing and clearing act on both files
 * together. logRequest, readCollectedRequests and getTotalLogSize swallow file errors, giving
 * partial or empty results rather than exceptions.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 记录网络请求的collector
 * 
 */
public class RequestCollector {
	private static RequestCollector instance = new RequestCollector();
	private static final String logDir = SystemInfo.externalDataDir + "log/";
	public static final String proxyLogDir = logDir + "proxy_log/";

	static public RequestCollector getInstance() {
		return instance;
	}

	private RequestCollector() {
	}

	/**
	 * 是否开启请求日志
	 */
	public static boolean enabled = false;

	/**
	 * 是否跳过空URL
	 */
	private boolean skipEmptyUrls = false;

	/**
	 * 生成请求log
	 * 
	 * @param url
	 *            请求的url
	 * @param httpHeader
	 *            请求的header的文本
	 */
	public void logRequest(String url, String httpHeader) {
		if (enabled) {
			// url must be non-null here; with skipEmptyUrls false, empty urls are logged too.
			if (url.length() > 0 || !skipEmptyUrls) {
				String path = proxyLogDir + "request_collector.txt";

				File file = new File(path);
				try {
					long currentSize = getFileSize(file);

					int fileSize = 500;
					// The limit is 500 * 1024 = 512000 bytes, the same figure getMaxSize returns,
					// so the two must change together.
					double maxSize = (double) (fileSize * 1024);

					// Rotation keeps at most one older generation: an existing .bak is deleted
					// before the current file is renamed over it.
					if (currentSize > maxSize) {
						File backupFile = new File(path + ".bak");
						if (backupFile.exists()) {
							backupFile.delete();
						}
						file.renameTo(backupFile); // 重命名为bak文件
					}// if
				} catch (Exception e) {
				}
				// This runs on the calling thread because run() is invoked directly, and it is
				// reached even when rotation threw.
				new RequestLogWriter(url, httpHeader).run();
			}
		} // if
	}

	/**
	 * 读取收集到的请求数据
	 */
	public String readCollectedRequests() {
		String logString = "";
		String path = proxyLogDir + "request_collector.txt";
		String path_bak = proxyLogDir + "request_collector.txt.bak";
		try {
			File backupFile = new File(path_bak);
			long backupSize = getFileSize(backupFile);
			if (backupSize > 0) {
				byte[] backupData = new byte[(int) backupSize];
				FileInputStream backupIn = new FileInputStream(path_bak);
				int backupReadCount = backupIn.read(backupData);
				if (backupReadCount > 0) {
					// The backup is read first so older entries come before newer ones in the
					// returned text.
					logString += new String(backupData);
				}
				backupIn.close();
			}

			File file = new File(path);
			long size = getFileSize(file);
			if (size > 0) {
				byte[] data = new byte[(int) size];
				FileInputStream in = new FileInputStream(path);
				int readCount = in.read(data);
				if (readCount > 0) {
					logString += new String(data);
				}
				in.close();
			}// if
		} catch (Exception e) {
		}
		return logString;
	}

	/**
	 * 取得指定文件大小
	 * 
	 * @return 文件大小, 文件不存在时为0
	 * @throws IOException
	 */
	static long getFileSize(File file) throws IOException {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 获取日志的总大小
	 */
	/**
	 * The log size above which logRequest rotates the file (500 KB).
	 */
	public long getMaxSize() {
		return 500 * 1024;
	}

	public long getTotalLogSize() {
		long size = 0;

		try {
			String path = proxyLogDir + "request_collector.txt";
			File file = new File(path);
			size += getFileSize(file);

			String path_bak = proxyLogDir + "request_collector.txt.bak";
			File file2 = new File(path_bak);
			size += getFileSize(file2);
		} catch (Exception e) {

		}
		return size;
	}

	public void clearLogs() {
		String path = proxyLogDir + "request_collector.txt";
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		String path_bak = proxyLogDir + "request_collector.txt.bak";
		File file2 = new File(path_bak);
		if (file2.exists()) {
			file2.delete();
		}
	}
}
