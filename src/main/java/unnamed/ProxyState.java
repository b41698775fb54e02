/*
 * Reachability of the proxy; it is UNKNOWN after each connectivity change until the service
 * reports a code.
 */
package unnamed;

enum ProxyState {
	UNKNOWN, REACHABLE, UNREACHABLE
};
