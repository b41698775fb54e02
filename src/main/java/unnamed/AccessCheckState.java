/*
 * Outcome of the internet-access check shown by the WiFi status panel.
 */
package unnamed;

public enum AccessCheckState
{
  CHECKING, ACCESS, NEEDLOGIN, NOINTERNET;
}
