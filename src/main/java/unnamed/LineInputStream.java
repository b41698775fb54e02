/*
 * Reads CR, LF or CRLF terminated lines as ISO-8859-1 strings from a wrapped stream, and copies a
 * bounded number of bytes to an output stream. A bare CR needs one byte of lookahead, so the first
 * time that happens the wrapped stream is swapped for a PushbackInputStream; later reads,
 * including those in copyTo, then see the pushed-back byte first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public class LineInputStream extends FilterInputStream {
  public static int defaultBufferSize = 0x400;

  public LineInputStream(final InputStream in) {
    super(in);
  }

  /** @see #readLineUpTo(int) */
  public String readLine() throws IOException {
    return readLineUpTo(Integer.MAX_VALUE);
  }

  /**
   * @param maxLen the max length to read.
   */
  public String readLineUpTo(final int maxLen) throws IOException {
    String ret = null;
    ByteArrayOutputStream buf = null;
    try {
      buf = new ByteArrayOutputStream();
      int b = 0, i = maxLen;
      // Stops after maxLen bytes, at end of stream or at LF; the LF is consumed but not stored.
      while (i-- > 0 && (b = read()) >= 0 && b != '\n') {
        if (b == '\r') { // CR, optionally followed by LF
          int next = read();
          if (next != '\n' && next >= 0) {
            // Push the byte after the CR back to the source stream
            if (!(in instanceof PushbackInputStream)) in = new PushbackInputStream(in);
            ((PushbackInputStream) in).unread(next);
          }
          break;
        }
        buf.write(b);
      }

      // Returns null only when the stream ended before any byte was read; an empty line still
      // yields an empty string, and a partial last line is returned as is.
      if (b < 0 && buf.size() == 0) return ret;  // End of stream

      buf.flush();
    } finally {
      if (buf != null) buf.close();
    }
    ret = new String(buf.toByteArray(), "ISO-8859-1");
    return ret;
  }

  public int copyTo(final OutputStream out, int bytesRemaining, byte[] buf) throws IOException {
    // A negative count means copy until end of stream.
    if (bytesRemaining < 0) bytesRemaining = Integer.MAX_VALUE;
    if (buf == null) buf = new byte[Math.min(defaultBufferSize, bytesRemaining)];

    int totalBytesRead = 0;
    while (bytesRemaining > 0) {
      int bytesRead = read(buf, 0, Math.min(buf.length, bytesRemaining));
      if (bytesRead < 0) {
        break; // We need never return negative values
      } else {
        totalBytesRead += bytesRead;
        bytesRemaining -= bytesRead;
        out.write(buf, 0, bytesRead);
        out.flush();
      }
    }
    return totalBytesRead;
  }
}
