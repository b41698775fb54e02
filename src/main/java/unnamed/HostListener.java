/*
 * Single-method callback interface that hands its listener an HttpHost.
 */
package unnamed;

import org.apache.http.HttpHost;

public interface HostListener {
	public void onHost(final HttpHost host);
}
