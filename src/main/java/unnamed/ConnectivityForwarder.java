/*
 * Routes a captive-portal detection result to the detector's registered listener or, when none is
 * set, to the detector's own prompt dialog.
 */
package unnamed;

class ConnectivityForwarder implements WifiDetectListener {
  final ConnectivityReceiver receiver;
  
  ConnectivityForwarder(ConnectivityReceiver connectivityReceiver) {
    receiver = connectivityReceiver;
  }
  
  @Override
  public void onDetected(String url, boolean isPortal) {
    if (receiver.owner.listener != null) {
      receiver.owner.listener.onDetected(url, isPortal);
      return;
    }
    receiver.owner.showPortalPrompt(receiver.context, url, isPortal, false);
  }
}
