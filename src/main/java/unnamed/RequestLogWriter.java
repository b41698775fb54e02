/*
 * Background thread that appends one record to a request log file on external storage. The record
 * holds the tag header, the time to the millisecond, the last known location, the active network
 * type and the content. A static lock serialises every writer, so records from concurrent threads
 * do not interleave. Nothing is written when storage is not mounted or the log path is an existing
 * file.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends one tagged record to request_collector.txt in RequestCollector.proxyLogDir, only while external storage is
 * mounted.
 */
class RequestLogWriter extends Thread {
	private String content;
	private String tag;
	 /**
	  * This is static, so all instances share it and no two writes to the log run at once.
	  */
	 private static Object lock = new Object();

	public RequestLogWriter() {

	}

	public RequestLogWriter(String content, String tag) {
		this.content = content;
		this.tag = tag;
	}

	@Override
	public void run() {
		synchronized (lock) {
			boolean hasSDCardMounted = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			// 只能存在SD卡中
			if (hasSDCardMounted) {
				final File fileHandler = new File(RequestCollector.proxyLogDir);
				// An existing path that is not a directory would make the write fail, so the
				// record is dropped.
				if (fileHandler.exists() && !fileHandler.isDirectory()) {
					Log.d("error",
							"failed to save crash info because of failing create directory:"
									+ RequestCollector.proxyLogDir);
					return;
				}
				if (!fileHandler.exists())
					fileHandler.mkdirs();

				final SimpleDateFormat df = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");
				String sb;

				sb = "=============" + tag + "=============\r\n";
				sb += "记录时间:"
						+ df.format(new Date(System.currentTimeMillis()))
						+ "\r\n";
				sb+="地理位置:"+locationString()+"\r\n";
				NetworkType netType = ApnUtils
						.getActiveNetType(BrowserApplication.instance);

				sb+="网络环境:"+netType.name()+"\r\n";
				sb+="日志内容:"+content+"\r\n";
				// The file name is joined straight onto proxyLogDir, so that value must end with a
				// separator.
				final String fullPath=RequestCollector.proxyLogDir+"request_collector.txt" ;
				FileOutputStream fout = null;
				try {
					// true opens the file in append mode, so each run adds to the file instead of
					// replacing it.
					fout = new FileOutputStream(fullPath, true);
					// getBytes uses the platform default charset, which affects how the Chinese
					// labels are stored.
					byte[] bArray = sb.getBytes();
					fout.write(bArray);
					fout.close();
				} catch (Exception e) {
					Log.e("TestFile", "Error on writeFilToSD.");
					e.printStackTrace();
				} finally {
					if (fout != null) {
						try {
							fout.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
	}

	private String locationString(){
		AMapLocation aMapLocation=AmapLocator.getInstance().getLastLocation();
		if(aMapLocation==null){
			// With no cached fix, a new location request is started and this record gets
			// "unknown". Later records can then use the result.
			AmapLocator.getInstance().requestLocation();
			return "unknown";
		}else{
			// The order is longitude first, then latitude.
			return aMapLocation.getLongitude()+","+aMapLocation.getLatitude();
		}

	}

}
