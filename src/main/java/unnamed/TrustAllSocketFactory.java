/*
 * An HttpClient SSLSocketFactory that creates its sockets from its own TLS SSLContext instead of
 * the parent's. The context is initialised with null key and trust managers, so the platform's
 * default managers apply. Sockets layered over an existing connection still go through the
 * inherited hostname verifier.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * getInstance runs as the object is constructed, so an unsupported protocol fails construction
	 * with NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		try {
			// A failed init is only printed; getSocketFactory on an uninitialised context later
			// throws IllegalStateException.
			sslContext.init(null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		// verify throws on a host mismatch, so no socket is returned in that case.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
