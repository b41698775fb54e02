/*
 * Decodes an HTTP chunked body from the connection's stream. Each chunk's hex size header sets how
 * many bytes may be read before the next header. A zero-size chunk ends the body: it reads the
 * trailer headers into the connection and marks the connection finished, after which reads return
 * -1.
 */
package unnamed;

import java.io.IOException;

class ChunkedInputStream extends LineInputStream {

    boolean lastChunkReached;
    int chunkRemaining;
    HttpConnection connection;

    public ChunkedInputStream(HttpConnection connection) {
        super(connection.inputStream);
        this.connection = connection;
    }

    public int read() throws IOException {
        // chunkRemaining counts the bytes left in the current chunk. At zero, the next header is
        // read first.
        if (chunkRemaining <= 0) {
            if (!readChunkHeader())
                return -1;
        }
        chunkRemaining--;
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int readedlen = 0;
        int readlen = 0;
        // Loops across chunk boundaries until len is filled or available() reports zero. It
        // returns -1 only when nothing was read.
        while ((chunkRemaining > 0) || readChunkHeader()) {
            readlen = super.read(b, off, Math.min(chunkRemaining, len));
            if (readlen < 0) {
                break;
            }
            readedlen += readlen;
            off = off + readlen;
            chunkRemaining = chunkRemaining - readlen;
            len = len - readlen;
            if (len <= 0 || available() == 0) {
                break;
            }
        }
        if (readedlen == 0) {
            return -1;
        }
        return readedlen;

    }

    private boolean readChunkHeader() throws IOException {

        if (!lastChunkReached) {
            // Skip blank lines, and read the next token
            String chunkHeaderLine;
            // Skips the empty line that follows each chunk's data.
            do {
                chunkHeaderLine = ((LineInputStream) in).readLineUpTo(HttpConnection.maxLineLength);
            } while (chunkHeaderLine != null && chunkHeaderLine.length() == 0);

            try {
                // Text after ';' is dropped, so "1a;ext" gives 26. A null line at end of stream
                // also ends up in the catch as a malformed chunk.
                chunkRemaining = Integer.parseInt(chunkHeaderLine.split(";")[0].trim(), 16);
            } catch (Exception ex) {
                throw new IOException("malformed chunk");
            }
            if (chunkRemaining == 0) {
                lastChunkReached = true;
                // Read the footers
                connection.trailers = new HeaderBlock((LineInputStream) in);
                connection.chunkedBodyDone = true;
                connection.setFinished(true);

                return false;
            }
            return true;
        }
        return false;
    }
}
