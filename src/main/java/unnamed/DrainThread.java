/*
 * Reads and throws away the rest of a response body in the background so its socket can go back to
 * the pool, while a TimeoutThread started alongside calls abort() if draining runs too long.
 * claimRelease lets only the first of run() and abort() release the socket.
 */
package unnamed;

import java.io.InputStream;

/**
 * Drains the rest of a socket's input so that the socket can be re-used.
 */
class DrainThread extends Thread {
    final HttpConnection connection;
    PooledSocket socket;
    InputStream input;
    int timeoutMillis;
    TimeoutThread timer;
    private boolean released;

    DrainThread(HttpConnection connection, PooledSocket socket, InputStream input, int timeoutMillis) {
        this.connection = connection;
        this.socket = socket;
        this.input = input;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void start() {
        timer = new TimeoutThread(this);
        timer.start();

        super.start();
    }

    @Override
    public void run() {
        try {
            byte[] b = new byte[4096];

            while (input.read(b, 0, b.length) >= 0) {
            }
        } catch (Exception e) {
            // A read error clears the connection's keep-alive flag, so the release below closes
            // the socket instead of pooling it.
            connection.setKeepAlive(false);
        }
        if (claimRelease()) {
            connection.socketPool.release(socket, connection.keepAlive);
        }
        timer.interrupt();
    }

    public void abort() {
        if (claimRelease()) {
            connection.socketPool.release(socket, false);
        }
        interrupt();
    }

    private synchronized boolean claimRelease() {
        if (released) {
            return false;
        }
        released = true;
        return true;
    }
}
