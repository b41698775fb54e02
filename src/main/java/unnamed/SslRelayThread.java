/*
 * Copies bytes in one direction between two sockets for a CONNECT tunnel, logging each chunk's
 * content only in debug mode. When the stream ends or fails, any bytes moved are added to a
 * monthly counter in shared settings, but only while traffic is not free. Once that counter passes
 * 2000000 it is folded into a running total and a notification is sent. A lock on the class
 * serialises these updates across all relay threads.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;

class SslRelayThread extends Thread {
	private InputStream input;
	private OutputStream output;
	final ConnectRequestHandler handler;

	/**
	 * The streams are fetched here, so a closed socket throws in the constructor before the thread
	 * starts.
	 */
	SslRelayThread(ConnectRequestHandler connectRequestHandler, Socket from, Socket to) throws IOException {
		this.handler = connectRequestHandler;
		input = from.getInputStream();
		output = to.getOutputStream();
	}

	public void run() {
		// copies everything read from one socket to the other
		int totalTraffic = 0;  //流量统计
		byte[] buf = new byte[1024];
		int count = -1;
		try {
			// read returns -1 only at end of stream; a timeout or reset throws instead, is caught
			// below, and still reaches the traffic record.
			while ((count = input.read(buf, 0, buf.length)) != -1) {
				output.write(buf, 0, count);
				totalTraffic += count;
				//输出内容
				if(SystemInfo.debugMode) ProxyManager.logInfo("SSLThread "+Thread.currentThread().getName()+" read "+count+" bytes content : " + new String(buf, 0, count));
			}
			output.flush();
			ProxyManager.logInfo("SSLThread "+Thread.currentThread().getName()+" ended count : "+count);
		} catch (Exception e) {
			ProxyManager.logError("IOException in SSLConnection Handler thread "+Thread.currentThread().getName()+" : " + e.getLocalizedMessage());
		}
		//统计
		if(totalTraffic > 0) {

			ProxyManager.logDebug("traffic_stat SSL Connection totalSize(not yet as not free traffic):" +totalTraffic);

			recordTraffic(totalTraffic);
		}
	}

	private void recordTraffic(int trafficCount){
		// Both directions of many tunnels can finish at once, and the read-add-write of the stored
		// counts would lose updates without one class-wide lock.
		synchronized (SslRelayThread.class) {
		if(AppState.isNotFreeTraffic()) {
			ProxyManager.logDebug("traffic_stat SSL Connection notFreeTrafficCount==>");

			BrowserSettings settings = AppGlobals.getSharedManager();
			Calendar calendar = Calendar.getInstance();
			// The key is the year followed by the unpadded month number, so when a new month
			// begins the key changes and both stored counts are reset below.
			String month = ""+calendar.get(Calendar.YEAR)+(calendar.get(Calendar.MONTH)+1);
			String traffic = settings.getTrafficMonth();
			if(TextUtils.isEmpty(traffic)) {
				settings.setTrafficMonth(month);
			} else {
				if(!month.equals(traffic)) {
					settings.setTrafficMonth(month);
					settings.setTrafficCount((long)0);
					settings.setNotFreeTrafficTotal((long)0);
				}
			}
			long totalTraffic = settings.getTrafficCount() + trafficCount;
			// Example: a stored count of 1500000 plus 600000 gives 2100000, which is added to the
			// not-free total while the count resets to 0; with 400000 instead, 1900000 is simply
			// stored.
			if(totalTraffic > 2000000) {
				settings.setNotFreeTrafficTotal(settings.getNotFreeTrafficTotal() + totalTraffic);
				settings.setTrafficCount((long)0);
				ProxyManager.logInfo("update not free traffic \ufffd\ufffd " + totalTraffic);
				TrafficNotifier.notifyTraffic(totalTraffic);
			} else {
				settings.setTrafficCount(totalTraffic);
			}
			ProxyManager.logError("traffic_stat https = " + totalTraffic + " thread: " + Thread.currentThread().getName());
		}
		}
	}
}
