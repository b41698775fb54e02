package unnamed;

import java.io.FilterInputStream;

/**
 * A response body that runs until the server closes the connection, so the socket can't be pooled.
 */
class CloseDelimitedInputStream extends FilterInputStream {
    CloseDelimitedInputStream(HttpConnection connection) {
        super(connection.socket.input);
        connection.keepAlive = false;
    }
}
