/*
 * Strategy per WifiState that redraws a WifiStatusView when that state is entered.
 */
package unnamed;

abstract class StateHandler {
    public abstract void updateView(WifiStatusView statusView);
}
