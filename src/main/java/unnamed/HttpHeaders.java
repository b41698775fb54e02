/*
 * Reads one header block line by line until a blank line or end of input, keeping the raw text and
 * recording the fields that shape the message body and connection: host and port, content length,
 * chunked encoding, multipart type and keep-alive or close. Each parsed name and value is also
 * passed to the inherited add, and clear resets these fields along with the parent state so an
 * instance can be reused.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

public class HttpHeaders
        extends ProxyHeaders {
    boolean keepAlive;
    boolean connectionClose;
    long contentLength;
    String host;
    int port;
    boolean multipart;
    boolean chunked;

    @Override
    public void clear()
    {
        super.clear();
        this.keepAlive = false;
        this.connectionClose = false;
        this.contentLength = 0L;
        this.host = null;
        this.port = 0;
        this.multipart = false;
        this.chunked = false;
    }

    public String rawHeaders;

    public void parseHeaders(LineInputStream reader)
            throws IOException {
        rawHeaders = "";
        for (; ; ) {
            String line = reader.readLine();
            if ((line == null) || ("".equals(line))) {
                break;
            }
            // Lines are kept here before any checks, so lines skipped below still count toward
            // rawHeaderSize.
            rawHeaders += line + "\r\n";
            int index = line.indexOf(":");
            // Needs a colon with at least one character after it; a line like "Foo:" is skipped
            // and not added.
            if ((index != -1) && (line.length() - 1 > index)) {
                String name = line.substring(0, index).trim();
                String value = line.substring(index + 1).trim();
                String lowerName = name.toLowerCase();
                if ("host".equals(lowerName)) {
                    // "example.com:8080" gives host example.com and port 8080; with no colon the
                    // port is -1; three or more parts leave host and port unchanged.
                    String[] parts = value.split(":");
                    if (parts != null) {
                        if (parts.length == 1) {
                            this.host = parts[0].trim();
                            this.port = -1;
                        } else if (parts.length == 2) {
                            this.host = parts[0].trim();
                            // A non-numeric port throws NumberFormatException out of parseHeaders.
                            this.port = Integer.valueOf(parts[1].trim()).intValue();
                        }
                    }
                } else if ("content-length".equals(lowerName)) {
                    this.contentLength = Long.valueOf(value).longValue();
                } else if ("transfer-encoding".equals(lowerName)) {
                    String[] parts = value.split(",");
                    if (parts != null) {
                        for (String part : parts) {
                            // "gzip, chunked" sets chunked because each comma-separated part is
                            // checked.
                            if ("chunked".equalsIgnoreCase(part.trim())) {
                                this.chunked = true;
                                break;
                            }
                        }
                    }
                } else if ("content-type".equals(lowerName)) {
                    String lowerValue = value.toLowerCase();
                    this.multipart = (lowerValue.startsWith("multipart/form-data; boundary=")) || (lowerValue.startsWith("multipart/mixed; boundary="));
                } else if ("proxy-connection".equals(lowerName)) {
                    // The value goes in under Connection here and under its own name at the add
                    // below.
                    add("Connection", value);
                    this.keepAlive = "keep-alive".equalsIgnoreCase(value);
                    this.connectionClose = "close".equalsIgnoreCase(value);
                }
                add(name, value);
            }
        }
        removeHopByHopHeaders(true);
    }

    public int rawHeaderSize() {
        int i = 0;
        if (!TextUtils.isEmpty(this.rawHeaders)) {
            // Counts bytes in the platform default charset, including the CRLF added to each kept
            // line.
            i = this.rawHeaders.getBytes().length;
        }
        return i;
    }
}
