/*
 * Runnable that starts the given proxy by calling TrafficProxy.startProxy with true.
 */
package unnamed;

import com.qihoo.browser.traffic.TrafficProxy;

public class ProxyStarter implements Runnable {
	
	final TrafficProxy proxy;
	
	public ProxyStarter(TrafficProxy trafficProxy) {
		proxy = trafficProxy;
	}

	@Override
	public void run() {
		TrafficProxy.startProxy(proxy, true);
	}

}
