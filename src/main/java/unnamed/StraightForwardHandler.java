/*
 * Relays multipart POST requests straight to the target host over a fresh socket. process writes
 * the request line and headers, then the body: re-chunked from the transaction's line reader, or
 * copied by content length from the client socket. It then pipes the whole response back to the
 * client until the server closes. Chunked bodies are read as a hex size line, that many bytes, and
 * finally the trailers up to an empty line.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class StraightForwardHandler extends HttpRequestHandler {

  @Override public void prepare() {
  }

  @Override public boolean matches(HttpTransaction transaction) {
    return transaction != null && !TextUtils.isEmpty(transaction.resource)
      && transaction.method.equalsIgnoreCase("POST")
      && transaction.requestHeaders.multipart;
  }

  @Override public boolean process(HttpTransaction transaction) throws IOException {
    ProxyManager.logDebug("STRAIGHTFORWARD REQUEST ===>");
    Socket S = null;
    InputStream in = null;
    OutputStream out = null;
    try {
      S = new Socket();
      S.setKeepAlive(true);

      ProxyManager.logInfo("STRAIGHTFORWARD REQUEST host : " + transaction.host + " port : " + transaction.targetPort);
      S.connect(new InetSocketAddress(transaction.host, transaction.targetPort));
      out = S.getOutputStream();
      transaction.writeRequestLine(out, false);
      transaction.writeRequestHeaders(out, false);
      if (transaction.getRequestHeaders().chunked) {
        writeChunked(transaction.lineReader, out);
      } else {
        copyStream(transaction.clientSocket.getInputStream(), out, (int) transaction.requestHeaders.contentLength);
      }

      in = S.getInputStream();
      // A length of 0 copies until the server closes the connection, so the response is relayed
      // whole without parsing its headers.
      copyStream(in, transaction.clientSocket.getOutputStream(), 0);
    } catch (Exception e) {
      ProxyManager.logError("Exception other than Interrupted in STRAIGHTFORWARD Connection : " + e
        .getLocalizedMessage());
      transaction.recordSummary("FileUploadConnectionHandlerFail");
      // Any failure, including a failed connect, is reported as false rather than thrown; the
      // finally block still closes the socket and streams.
      return false;
    } finally {
      if (S != null && !S.isClosed()) S.close();
      if (in != null) in.close();
      if (out != null) out.close();
      ProxyManager.logDebug("STRAIGHTFORWARD Connection closed");
    }
    transaction.recordSummary("FileUploadConnectionHandlerSuccess");
    return true;
  }

  private void copyStream(final InputStream in, final OutputStream out, final int contentLength)
    throws IOException {
    int count;
    int len = 1024;
    byte[] buff = new byte[len];
    // Zero copies to end of stream. A positive length asks for at most 1024 bytes at a time and
    // shrinks the last request so no more than contentLength is read: for 2500 the requests are
    // 1024, 1024, then 452. Once total reaches the length a zero-byte read ends the loop. A
    // negative length copies nothing.
    if (contentLength == 0) {
      while ((count = in.read(buff, 0, len)) != -1) {
        out.write(buff, 0, count);
      }
    } else if (contentLength > 0) {
      int total = 0;
      while ((count = in.read(buff, 0, (total + len <= contentLength ? len : contentLength - total))) != 0) {
        out.write(buff, 0, count);
        total += count;
      }
    }
    out.flush();
  }

  private void writeChunked(LineInputStream lineIn, OutputStream out) throws IOException {
    final byte[] buf = new byte[4096];
    int size = -1, chunkRemaining = -1;

    while (true) {
      if (chunkRemaining <= 0) { // (Start of) new chunk
        chunkRemaining = size = readChunkSize(lineIn);

        // The size is sent again in lowercase hex, so 26 becomes 1a.
        out.write((Integer.toHexString(size) + "\r\n").getBytes("ISO-8859-1"));
      }

      // Size zero is the terminating chunk, and its 0 line has already been written.
      if (size == 0) break; // End of stream

      int n = lineIn.read(buf, 0, Math.min(chunkRemaining, buf.length));
      if (n < 0) {
        // A truncated body fails the relay.
        throw new IOException("truncated chunked body");
      }

      out.write(buf, 0, n);
      chunkRemaining -= n;
      if (chunkRemaining == 0) {
        // Closes the chunk data with CRLF once all its declared bytes have been forwarded.
        out.write("\r\n".getBytes("ISO-8859-1"));
      }
    }

    // Trailers
    if (size == 0) {
      String line;
      // Forwards trailer lines up to and including the empty line, so the receiver sees the end of
      // the message.
      while ((line = lineIn.readLineUpTo(HttpConnection.maxLineLength)) != null) {
        out.write((line + "\r\n").getBytes("ISO-8859-1"));
        if (line.length() == 0) break;  // Trailers are ended with an empty line
      }
    }
    out.flush();
  }

  private int readChunkSize(LineInputStream r) throws IOException {
    String line;
    // Skipping blank lines consumes the CRLF left after the previous chunk's data.
    do {
      line = r.readLineUpTo(HttpConnection.maxLineLength);
    } while (line != null && line.length() == 0);

    try {
      // A null line at end of stream also falls into the catch, so both cases become malformed
      // chunk errors.
      return Integer.parseInt(line.trim(), 16);
    } catch (Exception e) {
      throw new IOException("malformed chunk");
    }

  }
}
