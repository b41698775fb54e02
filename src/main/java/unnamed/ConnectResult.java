/*
 * The three outcomes of a connection attempt.
 */
package unnamed;

public enum ConnectResult {
	CONNECT_SUCCESS, CONNECT_TIMEOUT, CONNECT_FAILED
}
