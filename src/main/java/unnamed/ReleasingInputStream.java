/*
 * Wraps a body stream and returns the socket once, at the first end of stream, read error or
 * close(). The first two release without reuse; close() allows reuse, which in releaseSocket may
 * drain the rest of a keep-alive body. eof makes later reads return -1 and later finishes do
 * nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An auto-releasing stream.
 */
class ReleasingInputStream extends LineInputStream {
    HttpConnection connection;
    boolean eof;


    public ReleasingInputStream(HttpConnection connection, InputStream in) {
        super(in);
        this.connection = connection;
    }


    @Override
    public int read() throws IOException {
        if (eof) {
            return -1;
        } else {
            try {
                int c = in.read();

                if (c < 0) {
                    finish(false);
                }

                return c;
            } catch (IOException e) {
                finish(false);

                throw e;
            }
        }
    }


    @Override
    public int read(byte[] buf, int ofs, int len) throws IOException {
        if (eof) {
            return -1;
        } else {
            try {
                int c = in.read(buf, ofs, len);

                if (c < 0) {
                    finish(false);
                }

                return c;
            } catch (IOException e) {
                finish(false);
                throw e;
            }
        }
    }


    private void finish(boolean mayReuse) {
        if (!eof) {
            eof = true;
            connection.releaseSocket(mayReuse);
        }
    }


    @Override
    public void close() {
        finish(true);
    }
}
