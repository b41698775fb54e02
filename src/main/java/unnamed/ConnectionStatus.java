/*
 * Two status checks: whether work has stopped and whether it is connected.
 */
package unnamed;

public interface ConnectionStatus
{
  boolean isStopped();

  boolean isConnected();
}
