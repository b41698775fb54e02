package unnamed;

/**
 * A timed-out connection clears the panel, like a disconnect.
 */
class ConnectTimeoutState extends StateHandler
{
  ConnectTimeoutState()
  {
    super();
  }

  @Override
  public void updateView(WifiStatusView statusView)
  {
    statusView.resetView();
  }
}
