/*
 * Holds one connection and its buffered streams, keyed by host and port for the pool, with a free
 * flag and the lastUsed and useCount values the pool reads. The constructor tries the free factory
 * when asked and falls back to a direct socket, clearing free, if that returns null.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PooledSocket {
    /**
     * Counter shared by all instances, giving ids in creation order for toString.
     */
    private static int nextId = 0;

    public String host;
    public int port;
    private boolean free;
    /**
     * True until the pool's release clears it, which lets HttpConnection tell a new socket from
     * one taken from the pool.
     */
    public boolean reusable = true;
    public Socket socket;
    public InputStream input;
    public OutputStream output;
    /**
     * Set by the pool on release; the pool's idle cleanup compares it with its timeouts.
     */
    public long lastUsed;
    public int useCount = 1;

    private int id;


    public PooledSocket(String host, int port, boolean useFree, ConnectEventListener eventListener)
            throws IOException {
        this.host = host;
        this.port = port;
        this.free = useFree;
        SocketFactory sf = free ? SocketFactory.freeFactory : SocketFactory.defaultFactory;
        if (free) {
            FreeFlowUtils.logDebug("******* freeFactory *******");
        } else {
            FreeFlowUtils.logDebug("******* defaultFactory *******");
        }

        socket = sf.createSocket(host, port, eventListener);
        // 自动降级为直连
        if (socket == null && useFree) {
            socket = SocketFactory.defaultFactory.createSocket(host, port, eventListener);
            if (eventListener != null) {
                eventListener.onEvent("ChangeToDirectSocket");
            }
            free = false;
            ProxyManager.logError("M-S from free to direct");
        }
        FreeFlowUtils.logDebug("Socket == " + socket + ", isFree == " + free);
        input = new BufferedInputStream(socket.getInputStream());
        output = new BufferedOutputStream(socket.getOutputStream());

        id = nextId++;
    }

    public boolean isFree() {
        return free;
    }


    /**
     * Shuts down both directions before closing and ignores any error; the null socket afterwards
     * makes the pool skip this entry on acquire.
     */
    void close() {
        input = null;
        output = null;

        if (socket != null) {
            try {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
            } catch (Exception e) {
            }
        }

        socket = null;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(host).append(":").append(port).append("-").append(id).append("-").append(useCount)
                .append("   [").append("Socket == " + socket + ", isFree == " + free + "").append("]");

        return sb.toString();
    }
}
