package unnamed;

/**
 * What a proxied exchange (HttpTransaction) hands the socket factory along with the address it
 * connects to.
 */
public interface ConnectParams {
}
