/*
 * Handles CONNECT requests by opening a TCP socket to the requested host and port, answering the
 * client with a 200 status line, and then relaying bytes both ways with two SslRelayThread
 * instances. process blocks until both relay threads end, so it returns only after the tunnel has
 * closed. The server socket is closed in the finally block on every path, and the transaction
 * summary records success, interruption or other failure.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConnectRequestHandler extends RequestHandler {

	@Override
	public void prepare() {
		
	}

	@Override
	public boolean matches(HttpTransaction transaction) {
		// Only CONNECT transactions are routed to this handler.
		return transaction.isConnect();
	}

	@Override
	public boolean process(HttpTransaction transaction) throws IOException {
		
		// completed stays false unless both relay threads are joined, so any exception on the way
		// leaves the result false.
		boolean completed = false;
		
		ProxyManager.logDebug("CONNECT REQUEST ===>");
		if(transaction == null) return completed;
		
		Socket server = null;
		try {
			ProxyManager.logInfo("HTTPS Request connectionId="+transaction.getListenPort());

			server = new Socket();
			server.setKeepAlive(true);
			ProxyManager.logInfo("CONNECT REQUEST host : "+transaction.host+" port : "+transaction.targetPort);
			
			// 设置TimeOut
			server.setSoTimeout(25000);
			// 25000 ms bounds both the connect and each blocking read on the server socket, so an
			// idle server ends the server-to-client relay thread with a timeout.
			server.connect(new InetSocketAddress(transaction.host, transaction.targetPort), 25000);

			// write a message to output
			OutputStream out = transaction.outputStream;
			// The 200 line must go out before relaying starts, because the client only begins
			// sending tunnel data after seeing it; the status echoes the request's own HTTP
			// version.
			out.write((transaction.version+" 200 Connection established\r\n\r\n").getBytes());
			out.flush();

			SslRelayThread cltsvr =  new SslRelayThread(this,transaction.clientSocket,server);
			SslRelayThread svrclt =  new SslRelayThread(this,server,transaction.clientSocket);
			
			ProxyManager.logInfo("CLIENT THREAD : "+cltsvr.getName());
			ProxyManager.logInfo("SERVER THREAD : "+svrclt.getName());
			cltsvr.start();
			svrclt.start();
			// Joining both threads keeps this method on the transaction until each direction has
			// reached end of stream or an error.
			cltsvr.join();
			ProxyManager.logInfo("CLIENT JOIN");
			svrclt.join();
			ProxyManager.logInfo("SERVER JOIN");
			
			completed = true;
			
		} catch (InterruptedException edbg) {
			ProxyManager.logError("InterruptedException in SSL Connection : "+edbg.getLocalizedMessage());
			transaction.recordSummary("SSLConnectionRequestHandlerFailInterrupted");
		} catch (Exception errr) {
			ProxyManager.logError("Exception other than Interrupted in SSL Connection : "+errr.getLocalizedMessage());
			transaction.recordSummary("SSLConnectionRequestHandlerFail");
		} finally {
			// Only the server socket is closed here; the client socket stays with the transaction.
			if(server != null && !server.isClosed()) server.close();
			ProxyManager.logDebug("HTTPS Connection closed (connectionId = "+transaction.getListenPort()+")");
		}
		if(completed) transaction.recordSummary("SSLConnectionRequestHandlerSuccess");
		return completed;
	}

}
