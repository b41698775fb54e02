/*
 * Callback that receives a checked URL and whether it was judged a captive portal.
 */
package unnamed;

public abstract interface WifiDetectListener {
  public abstract void onDetected(String url, boolean isPortal);
}
