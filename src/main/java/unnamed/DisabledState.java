/*
 * Disabled-state handler: hides only the share entry and leaves the rest unchanged.
 */
package unnamed;

class DisabledState extends StateHandler
{
  DisabledState()
  {
    super();
  }

  @Override
  public void updateView(WifiStatusView statusView)
  {
    statusView.hideShareLayout();
  }
}
