/*
 * Writes HTTP chunked transfer encoding over another stream: each chunk is its length in hex,
 * CRLF, the data and CRLF, and each is flushed at once. close sends the zero-length terminating
 * chunk once unless writeLastChunk already did.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream wrapper that creates a chunked representation.
 * Needs to be closed with {@link #close()} to emit the last chunk.
 */
public class ChunkedOutputStream extends FilterOutputStream {

    private static final byte[] CRLF = { '\r', '\n' };

    private static final byte[] LAST_CHUNK = { '0', '\r', '\n', '\r', '\n' };

    /**
     * Set by writeLastChunk so that close does not send a second terminator.
     */
    private boolean finished = false;

    public ChunkedOutputStream(OutputStream stream) {
        super(stream);
    }

    @Override
    public void close() throws IOException {
        if(!finished)
            writeLastChunk();

        super.close();
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        // The whole range becomes one chunk, however large it is.
        writeChunk(buf, off, len);
    }

    @Override
    public void write(byte[] buf) throws IOException {
        int chunkSize = buf.length;
        int total = chunkSize;
        int offset = 0;
        // Splits the array into chunks of at most 2048 bytes: 5000 bytes go out as 800, 800 and
        // 388 hex, which is 2048, 2048 and 904.
        int maxChunkSize = 2048;

        while(total > 0) {
            int writeLen = maxChunkSize > total ? total : maxChunkSize;
            writeChunk(buf, offset, writeLen);
            offset += writeLen;
            total -= writeLen;
        }
    }

    @Override
    public void write(int b) {
        throw new UnsupportedOperationException("Not implemented");
    }

    public void writeLastChunk() throws IOException {
        out.write(LAST_CHUNK);
        out.flush();
        finished = true;
    }

    private void writeChunk(byte[] buf, int off, int len) throws IOException {
        // Zero-length writes are skipped, since a zero-size chunk would mark the end of the body.
        if(len > 0) {
            writeChunkSize(len);
            out.write(buf, off, len);
            out.write(CRLF);
            out.flush();
        }
    }

    private void writeChunkSize(int len) throws IOException {
        String hex = Integer.toHexString(len);
        out.write(hex.getBytes());
        out.write(CRLF);
    }
}
