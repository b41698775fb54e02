/*
 * Panel-level connection states; ConnectTimeout is drawn the same as Disconnected.
 */
package unnamed;

public enum WifiState
{
  Idle, Disabled, Disconnected, Connecting, Connected, ConnectTimeout;
}
