/*
 * Names each thread ProxyThread#n, where n comes from the proxy's shared counter, so names never
 * repeat within one proxy.
 */
package unnamed;

import com.qihoo.browser.traffic.TrafficProxy;

import java.util.concurrent.ThreadFactory;

public class ProxyThreadFactory implements ThreadFactory {

	final TrafficProxy proxy;
	
	public ProxyThreadFactory(TrafficProxy trafficProxy) {
		proxy = trafficProxy;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "ProxyThread#" + TrafficProxy.getThreadCounter(proxy).getAndIncrement());
	}
}
