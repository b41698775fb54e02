/*
 * Connecting-state handler: shows the access point the manager is connecting to.
 */
package unnamed;

class ConnectingState extends StateHandler
{
  ConnectingState()
  {
    super();
  }

  @Override
  public void updateView(WifiStatusView statusView)
  {
    statusView.showConnecting(statusView.wifiManager.getConnectingAccessPoint());
  }
}
