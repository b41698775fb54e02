/*
 * Connected-state handler: shows the manager's connected access point on the status panel.
 */
package unnamed;

class ConnectedState extends StateHandler
{
  ConnectedState()
  {
    super();
  }

  @Override
  public void updateView(WifiStatusView statusView)
  {
    statusView.showConnected(statusView.wifiManager.getConnectedAccessPoint());
  }
}
