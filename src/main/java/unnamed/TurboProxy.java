/*
 * Starts the turbo proxy once with traffic and host listeners; later starts reconnect it, and stop
 * calls reconnect(false) only after a start. Both methods are synchronized, so started changes
 * under one lock.
 */
package unnamed;

import org.apache.http.HttpHost;

public class TurboProxy
{
	static HttpHost turboHost;

	private static String[] turboHostNames = {"home.turbo.example", "gateway.turbo.example"};

	private static boolean started = false;

	public static synchronized void start()
	{
		if (DeviceUtils.isTurboDisabled()) return;

		if (started)
			TurboProxyManager.getInstance().reconnect(true);
		else
		{
			TurboProxyManager.getInstance()
					.start(AppGlobals.appContext.getApplicationContext(), true, false, ImageQuality.HIGH, new TrafficProgressListener(), new TurboHostUpdater());
			started = true;
		}
	}

	public static synchronized void stop()
	{
		if (started)
			TurboProxyManager.getInstance().reconnect(false);
	}

}
