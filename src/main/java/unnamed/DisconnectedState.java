package unnamed;

/**
 * Hides the whole panel and closes dialogs.
 */
class DisconnectedState extends StateHandler
{
  DisconnectedState()
  {
    super();
  }

  @Override
  public void updateView(WifiStatusView statusView)
  {
    statusView.resetView();
  }
}
