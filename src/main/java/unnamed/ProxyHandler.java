/*
 * Applies proxy start and stop messages on the thread of the given Looper. Message 0 points the
 * system setting and the network client at the proxy's listening address and port, but only while
 * its server socket is open; message 1 clears the proxy. Both cases log whether the change
 * succeeded.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.browser.traffic.TrafficProxy;
import com.qihoo.volley.net.NetClient;

public class ProxyHandler extends Handler {

	final TrafficProxy proxy;
	
	public ProxyHandler(TrafficProxy trafficProxy, Looper looper) {
		super(looper);
		proxy = trafficProxy;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ProxyManager.logDebug("START PROXY MSG");
			boolean suc = false;
			// A closed or missing socket has no usable address, so setup is skipped and suc stays
			// false.
			if (proxy.serverSocket != null && !proxy.serverSocket.isClosed()) {
				suc = ProxyManager.setProxy(AppGlobals.appContext, proxy.serverSocket.getInetAddress().getHostAddress(), proxy.serverSocket.getLocalPort());
				NetClient.getInstance().setProxyHost(AppGlobals.accountManager, proxy.serverSocket.getInetAddress().getHostAddress(), proxy.serverSocket.getLocalPort());
			}
			ProxyManager.logDebug("proxy set : " + suc);
			break;
		case 1:
			ProxyManager.logDebug("STOP PROXY MSG");
				ProxyManager.logDebug("proxy clear : " + ProxyManager.clearProxy(AppGlobals.appContext));
			break;
		}
	}
	
}
