package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Defaults describe a 200 OK HTTP/1.1 response until a subclass changes them; connect, flush and
 * reset do nothing, and getInputStream returns null.
 */
public abstract class BaseHttpResponse {         
	public static int MODE_SINGLE = 1;
	public static int MODE_MULTI = 2;
	public ResponseHeaders session;
	
	protected int    statusCode = HttpURLConnection.HTTP_OK;
	protected String protocol = "HTTP/1.1";
	protected String reasonPhrase = "OK";
	protected String contentEncoding;
	protected String url;
	protected int port;
	
	protected HttpTransaction request;
	
	public int getStatusCode() {
		return statusCode;
	}

	public String getProtocol() {
		return protocol;
	}
	
	public String getReasonPhrase() {
		return reasonPhrase;
	}

	/**
	 * Gets the "Content-Encoding" for the response.
	 *
	 * @return a <code>String</code> object specifying, if known.
	 *         the "Content-Encoding", else <code>null</code>.
	 */
	public String getContentEncoding() {
		return contentEncoding;
	}

	public void connect() throws IOException { }
	public abstract int getContentLength();
        	
	public InputStream getInputStream() throws IOException { return null; }
	
	/**
	 * The response headers are taken from the request, so request must not be null.
	 */
	public BaseHttpResponse(HttpTransaction request, String url, int port) {
		session = request.getResponseHeaders();
		this.url = url;
		this.port = port;
		this.request = request;
	}
	
	public void flush() { }


	public void reset() { }

	/**
	 * Sets the response in chunked mode; does nothing by default.
	 *
	 * @param chunked whether the response is chunked
	 */
	public void setChunked(boolean chunked) { }
}
