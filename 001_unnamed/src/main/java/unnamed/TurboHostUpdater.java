package unnamed;

import org.apache.http.HttpHost;

final class TurboHostUpdater implements HostListener
{

	@Override
	public void onHost(HttpHost host)
	{
		if (host != null)
			DebugLog.logDebug("turbo", "turboHost : " + host.getHostName() + " : " + host.getPort());
		else
			DebugLog.logDebug("turbo", "turboHost : null");
		// A null host clears the stored one.
		TurboProxy.turboHost = host;
	}
}
