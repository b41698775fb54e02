/*
 * Runs the proxy's accept loop: it binds a loopback server socket on a system-chosen port with a
 * backlog of 1024 and hands each accepted client to the proxy's executor as a Connection with a
 * fresh id. When the loop gives up, it asks the proxy's handler to clear the proxy with message 1.
 */
package unnamed;

import com.qihoo.browser.traffic.TrafficProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ProxyMonitorThread extends Thread {
	
	final TrafficProxy proxy;
	
	public ProxyMonitorThread(TrafficProxy trafficProxy) {
		proxy = trafficProxy;
	}

	@Override
	public void run() {
		// Post-increment lets the values 0, 1 and 2 pass, so this loop makes at most three
		// attempts.
		while (proxy.startAttempts++ < 3) {
			ProxyManager.logDebug("START MONITORING");
			try {
				proxy.serverSocket = new ServerSocket(0, 1024, InetAddress.getByName("127.0.0.1"));
				// A timeout of 0 makes accept block indefinitely, so the inner loop ends only
				// through an exception.
				proxy.serverSocket.setSoTimeout(0);
				proxy.running = true;
				while (!proxy.serverSocket.isClosed()) {
					Socket client = proxy.serverSocket.accept();
					TrafficProxy.getExecutor(proxy).execute(new Connection(client, TrafficProxy.nextConnectionId(proxy)));
				}
			} catch (IOException e) {
				ProxyManager.logError("server socket IOException : " + e.getLocalizedMessage());
				ServerSocket socket = proxy.serverSocket;
				if (socket != null && !socket.isClosed()) {
					try {
						socket.close();
					} catch (IOException ignored) {
					}
				}
			} catch (OutOfMemoryError oome) {
				ProxyManager.logError("server socket OutOfMemoryError : " + oome.getLocalizedMessage());
			}
		}
		ProxyManager.logDebug("STOP MONITORING");
		TrafficProxy.getHandler(proxy).sendEmptyMessage(1);
	}

}
