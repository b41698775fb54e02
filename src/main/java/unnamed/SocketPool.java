package unnamed;

import java.io.IOException;

/**
 * This interface defines a pluggable API for socket connection pooling.
 */
public interface SocketPool {
    /**
     * Get a socket from the pool.
     */
    public PooledSocket acquire(String host, int port, boolean reuse, boolean useFree,
                                ConnectEventListener eventListener) throws IOException;


    /**
     * Release a socket back to the pool.
     *
     * @param reusable true if the socket should be kept open and reused, false if it should be closed permanently.
     */
    public void release(PooledSocket socket, boolean reusable);
}
