package unnamed;

public abstract class ProxyHeaders extends HeaderTable {

  /**
   * Hop-by-hop headers must not be forwarded.
   */
  public void removeHopByHopHeaders(final boolean request) {
    if (request)  // In a request, remove Proxy-* headers
    {
      removeKey("Proxy-Connection");
      removeKey("Proxy-Authorization");
    } else   // In a response, remove non-proxy headers
    {
      removeKey("Connection");
      removeKey("Proxy-Authenticate");
      removeKey("Public");
      removeKey("Transfer-Encoding");
      removeKey("SL-Expires");
      removeKey("SL-Length");
    }
    // Removed in either request or response
    removeKey("Keep-Alive");
    removeKey("Upgrade");
  }

  public void addIfAbsent(final String hn, final String hv) {
    // An existing value is kept.
    if (getValue(hn) == null) set(hn, hv);
  }
}
