package unnamed;

import org.apache.http.HttpHost;

final class TurboHostUpdater implements HostListener
{

	@Override
	public void onHost(HttpHost host)
	{
		if (host != null)
			DebugLog.verbose("turbo", "turboHost : " + host.getHostName() + " : " + host.getPort());
		else
			DebugLog.verbose("turbo", "turboHost : null");
		// A null host clears the stored one.
		TurboProxy.turboHost = host;
	}
}
