package unnamed;

/**
 * Told of each step while a socket for a request is obtained (pool hit, dispatcher, portal, fallback).
 */
public interface ConnectEventListener {

    void onEvent(String event);
}
