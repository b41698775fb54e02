package unnamed;

class ConnectivityForwarder implements WifiDetectListener {
  final ConnectivityReceiver receiver;
  
  ConnectivityForwarder(ConnectivityReceiver paramConnectivityReceiver) {
    receiver = paramConnectivityReceiver;
  }
  
  /**
   * A listener set on the detector takes precedence. Otherwise a prompt is shown that does not
   * finish the activity.
   */
  @Override
  public void onDetected(String paramString, boolean paramBoolean) {
    if (receiver.owner.listener != null) {
      receiver.owner.listener.onDetected(paramString, paramBoolean);
      return;
    }
    receiver.owner.showPortalPrompt(receiver.context, paramString, paramBoolean, false);
  }
}
