package unnamed;

import java.io.InputStream;

/**
 * A simple class for creating an empty stream.
 */
class EmptyInputStream extends InputStream {
    /**
     * Always at end of stream, for responses known to have no body.
     */
    @Override
    public int read() {
        return -1;
    }

}
