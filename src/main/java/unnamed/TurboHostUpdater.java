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
		// Pages go through the turbo proxy while it is up; once it is down the setting goes too.
		if (host != null && TurboProxyManager.getInstance().isConnected()) {
			ProxyManager.setProxy(AppGlobals.appContext, host.getHostName(), host.getPort());
			applied = host;
		} else if (applied != null) {
			ProxyManager.clearProxy(AppGlobals.appContext);
			applied = null;
		}
	}

	private HttpHost applied;
}
