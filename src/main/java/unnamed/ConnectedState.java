package unnamed;

/**
 * Shows the connected access point, which may be null.
 */
class ConnectedState extends StateHandler
{
  ConnectedState()
  {
    super();
  }

  @Override
  public void updateView(WifiStatusView paramWifiStatusView)
  {
    paramWifiStatusView.showConnected(paramWifiStatusView.wifiManager.getConnectedAccessPoint());
  }
}
