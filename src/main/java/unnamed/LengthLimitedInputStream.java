/*
 * Bounds reading of a response body to its Content-Length, reading straight from the socket's
 * input. When the count reaches zero it sets bodyDone and releases the socket with reuse allowed,
 * so later reads return -1 and a wrapping ReleasingInputStream's own release finds the socket
 * already gone.
 */
package unnamed;

import java.io.IOException;

/**
 * A class for limiting the number of bytes read from
 * an input stream to an explicit length.
 */
class LengthLimitedInputStream extends LineInputStream {
    HttpConnection connection;
    int remaining;


    public LengthLimitedInputStream(HttpConnection connection, int length) {
        super(connection.socket.input);
        this.connection = connection;
        remaining = length;
    }


    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        } else {
            int c = in.read();

            if (c >= 0) {
                remaining--;

                if (remaining <= 0) {
                    connection.bodyDone = true;
                    connection.releaseSocket(true);
                }
            }

            return c;
        }
    }


    @Override
    public int read(byte[] buf, int ofs, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        } else {
            int max = Math.min(len, remaining);
            int c = in.read(buf, ofs, max);

            if (c < 0) {
                // An early end of stream releases nothing here; the wrapping ReleasingInputStream
                // sees the -1 and releases without reuse.
                remaining = 0;
            } else {
                remaining -= c;

                if (remaining <= 0) {
                    connection.bodyDone = true;
                    connection.releaseSocket(true);
                }
            }

            return c;
        }
    }
}
