/*
 * Two shared factories: defaultFactory for direct sockets and freeFactory, which PooledSocket
 * tries first for free ones.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * socket工厂类
 */
public interface SocketFactory {
    public static SocketFactory defaultFactory = new DefaultSocketFactory();
    public static SocketFactory freeFactory = new PortalSocketFactory();

    public Socket createSocket(String host, int port, ConnectEventListener eventListener) throws IOException;
}
