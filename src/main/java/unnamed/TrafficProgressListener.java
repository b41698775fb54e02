/*
 * Feeds each traffic report into the shared totals and passes on the response-minus-request byte
 * difference.
 */
package unnamed;

import com.qihoo.browser.traffic.TrafficProxy;

final class TrafficProgressListener implements TrafficListener
{

	@Override
	public void onTraffic(long requestBytes, long responseBytes)
	{
		TurboTrafficStats.getInstance().addTraffic(requestBytes, responseBytes);
		TrafficProxy.getInstance().addTrafficDelta((responseBytes - requestBytes));
	}
}
