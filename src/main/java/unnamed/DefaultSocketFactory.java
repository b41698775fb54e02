/*
 * Opens a TCP socket to a resolved host by trying its addresses in order, using 60-second connect
 * and read timeouts and disabling Nagle's algorithm.
 */
package unnamed;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class DefaultSocketFactory implements SocketFactory {

    @Override
    public Socket createSocket(String ipAddress, int port, ConnectEventListener params) throws IOException{
    	
    	InetAddress[] inetAddress = InetAddress.getAllByName(ipAddress);
    	if (inetAddress == null || inetAddress.length <= 0) throw new IOException("no ip address");
    	
    	Socket socket = new Socket();
    	int timeoutRead = 60000;
    	int timeoutConnect = 60000;
    	socket.setSoTimeout(timeoutRead);
    	socket.setTcpNoDelay(true);

    	// Every address but the last is tried here and IPv6 ones are skipped; with three
    	// addresses, for example, indexes 0 and 1 are tried and their failures swallowed.
    	for (int i = 0; i < inetAddress.length - 1; ++i) {
    		if (inetAddress[i] instanceof Inet6Address) {
    			continue;
    		}
    		try {
    			socket.connect(new InetSocketAddress(inetAddress[i] , port), timeoutConnect);
				
				if (RequestCollector.enabled) {
					RequestCollector.getInstance().logRequest("newSocket 1: " + socket , "DefaultSocketFactory");
				}

    			return socket;
    		} catch (IOException err) {
    			// a failed connect closes the socket: the next address gets a fresh one
    			socket = new Socket();
    			socket.setSoTimeout(timeoutRead);
    			socket.setTcpNoDelay(true);
    		}
    	}
    	// The last address is tried whatever its family and outside any try, so its IOException
    	// reaches the caller; with one address this is the only attempt.
    	socket.connect(new InetSocketAddress(inetAddress[inetAddress.length - 1] , port), timeoutConnect);
		
		if (RequestCollector.enabled) {
			RequestCollector.getInstance().logRequest("newSocket 2: " + socket , "DefaultSocketFactory");
		}

    	return socket;
    }
}
