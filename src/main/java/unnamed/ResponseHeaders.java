/*
 * Parses an HTTP response header block into the inherited header table and derives body framing
 * and connection flags from it. readHeaders reads lines until a blank line or end of stream and
 * keeps the raw text for size accounting. It records Transfer-Encoding, Content-Length,
 * Connection, sl-expires and sl-length, then strips hop-by-hop headers. parseHeaderMap derives the
 * same fields from headers already stored, and clear resets them so one instance can be reused.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;

public class ResponseHeaders extends ProxyHeaders {
	public String rawHeaders;

	long contentLength;
	/**
	 * 0 means no framing header was seen, 1 means Content-Length and 2 means chunked; the value
	 * only rises, so chunked wins whatever the header order.
	 */
	int encodingState;
	boolean keepAlive;
	boolean closeRequested;
    
    /* 响应包体流出的长度 */
    public long streamLength;
    /* Bytes the save-traffic server saved: original minus sent length */
    public long savedBytes;
    
    /* 请求的过期时间 */
    int expires;

	public ResponseHeaders() {
		super();
	}

	public ResponseHeaders(LineInputStream reader) throws IOException {
		readHeaders(reader);
	}

    
    public void readHeaders(LineInputStream reader) throws IOException {

        String line;
        rawHeaders = "";
        encodingState = 0;
        while ((line = reader.readLine()) != null) {
            if ("".equals(line)) {
                break;
            }

            rawHeaders += line + "\r\n";
            int idx = line.indexOf(":");
            // Lines without a colon, or with nothing after it, such as "X-Empty:", still go into
            // rawHeaders but are not stored.
            if (idx == -1 || idx >= line.length() - 1) {
                continue;
            }
            String key = line.substring(0, idx).trim();
            String value = line.substring(idx + 1).trim();
            String lowerKey = key.toLowerCase();

            if ("transfer-encoding".equals(lowerKey)) {
                String[] items = value.split(",");
                if (items != null) {
                    for (String item : items) {
                        if ("chunked".equalsIgnoreCase(item.trim()) && encodingState < 2) {
                            encodingState = 2;
                            break;
                        }
                    }
                }
            } else if ("content-length".equals(lowerKey)) {
                // A non-numeric value throws NumberFormatException out of this method.
                contentLength = Long.valueOf(value);
                if (encodingState < 1) {
                    encodingState = 1;
                }
            } else if ("connection".equals(lowerKey)) {

                String[] items = value.split(",");
                if (items != null) {
                    for (String item : items) {
                        if ("close".equalsIgnoreCase(item.trim())) {
                            closeRequested = true;
                        } else if ("keep-alive".equalsIgnoreCase(item.trim())) {
                            keepAlive = true;
                        }
                    }
                }

                // One Proxy-Connection: close pair is appended for each Connection header, before
                // that Connection pair itself is stored.
                add("Proxy-Connection", "close");

            }else if ("sl-expires".equals(lowerKey)) {
				expires = Integer.valueOf(value);
        	}else if ("sl-length".equals(lowerKey)) {
        		streamLength = Long.valueOf(value);
        	}

            // Every accepted header, including the ones parsed above, is appended with add, so
            // repeated names stay as separate entries.
            add(key, value);

        }
        removeHopByHopHeaders(false);

    }

    /**
     * Each stored name is looked up again by getValue, which returns the first case-insensitive
     * match, so repeated names all read the first value. The flags and encodingState are only
     * raised here, never lowered.
     */
    public void parseHeaderMap() {

        Enumeration keys = keys();
        String key;
        String value;
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            key = key.toLowerCase();
            value = getValue(key);
            if ("transfer-encoding".equals(key)) {
                String[] items = value.split(",");
                if (items != null) {
                    for (String item : items) {
                        if ("chunked".equalsIgnoreCase(item.trim()) && encodingState < 2) {
                            encodingState = 2;
                            break;
                        }
                    }
                }
            } else if ("content-length".equals(key)) {
                contentLength = Long.valueOf(value);
                if (encodingState < 1) {
                    encodingState = 1;
                }
            } else if ("connection".equals(key)) {

                String[] items = value.split(",");
                if (items != null) {
                    for (String item : items) {
                        if ("close".equalsIgnoreCase(item.trim())) {
                            closeRequested = true;
                        } else if ("keep-alive".equalsIgnoreCase(item.trim())) {
                            keepAlive = true;
                        }
                    }
                }

                add("Proxy-Connection", "close");

            } else if ("sl-expires".equals(key)) {
				expires = Integer.valueOf(value);
        	} else if ("sl-length".equals(key)) {
        		streamLength = Long.valueOf(value);
        	}

        }

    }

    public int getEncodingState() {
        return encodingState;
    }

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public boolean isCloseRequested() {
		return closeRequested;
	}
    public int getHeaderSize(){
    	// Size is the byte length of rawHeaders in the default charset: each line plus its CRLF,
    	// without the closing blank line.
    	if(!TextUtils.isEmpty(rawHeaders)) {
    		return  rawHeaders.getBytes().length;
    	}
    	return 0;
    }


	/**
	 * The table and the derived fields are reset, but rawHeaders and savedBytes keep their values.
	 */
	@Override
	public void clear(){
		super.clear();
		keepAlive = false;
		closeRequested = false;
		encodingState = 0;
		contentLength = 0;
        
        expires = 0;
        streamLength = 0;
	}
}
