package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a plain TCP connection straight to the requested host and port.
 */
public class DirectSocketFactory implements SocketFactory {

    private static final int CONNECT_TIMEOUT = 20000;

    @Override
    public Socket createSocket(String host, int port, ConnectEventListener eventListener) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        if (eventListener != null) {
            eventListener.onEvent("DirectConnected");
        }
        return socket;
    }
}
