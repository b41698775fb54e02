package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class creates a simple FIFO connection pool--complete with a demon
 * thread for purging expired idle connections.
 */
public class DefaultSocketPool implements SocketPool, Runnable {
    /**
     * Applies to each of the two pools on its own. Adding beyond it closes that pool's oldest
     * socket.
     */
    public int maxPoolSize = 10;
    /**
     * Milliseconds. Direct sockets idle more than 20 s and free sockets idle more than 300 s are
     * closed. Since cleanup runs every 10 s, a direct socket can stay about 30 s idle.
     */
    public int idleTimeout = 1000 * 20;
    public int cleanupInterval = 1000 * 10;
    public int freeTimeout = 1000 * 300;
    Vector directPool = new Vector();   // used as a queue. first=least recently used, last=most recently used
    /**
     * Same order as directPool, kept apart so a free request never gets a direct socket or the
     * reverse.
     */
    Vector freePool = new Vector();
    int lastIndex = -1;
    Thread cleaner;


    /**
     * The cleaner is a daemon thread, so it never keeps the process alive.
     */
    public DefaultSocketPool() {
        cleaner = new Thread(this);
        cleaner.setDaemon(true);
        cleaner.start();
    }


    /**
     * With reuse, searches the matching pool from the most recent end for the first socket with
     * the same host and port. That socket is removed; if it is already closed it is dropped and a
     * new socket is created without looking further. Host is lowercased so matching ignores case.
     */
    @Override
    public PooledSocket acquire(String host, int port, boolean reuse, boolean useFree,
                                ConnectEventListener eventListener) throws IOException {
        PooledSocket result = null;
        Vector socketVector;
        host = host.toLowerCase();

        // if reuse is enabled then check the pool for the host:port we're looking for
        if (reuse) {
            socketVector = useFree ? freePool : directPool;
            synchronized (socketVector) {
                int last = socketVector.size();
                if (useFree) {
                    FreeFlowUtils.logDebug("reuse free socket count : " + last);
                } else {
                    ProxyManager.logDebug("reuse idle lock got socket count : " + last);
                }
                while (--last >= 0 && result == null) {
                    PooledSocket s = (PooledSocket) socketVector.elementAt(last);

                    // if the socket is there and it's alive then use it
                    if (s.host.equals(host) && s.port == port) {
                        socketVector.removeElementAt(last);
                        result = s;
                        result.useCount++;

                        if (result.socket != null && !result.socket.isClosed()) {
                            if (useFree) {
                                FreeFlowUtils.logDebug("free socket reused host : " + host + " port : " + port);
                                if (eventListener != null) {
                                    eventListener.onEvent("GetSocketFromFreePool");
                                }
                            } else {
                                ProxyManager.logDebug("socket reused host : " + host + " port : " + port);
                                if (eventListener != null) {
                                    eventListener.onEvent("GetSocketFromDirectPool");
                                }
                            }

                            // Removal from the pool inside the lock hands the socket to this
                            // caller alone.
                            return result;
                        } else {
                            result = null;
                            break;
                        }
                    }
                }
            }
        }

        // no existing socket
        if (useFree) {
            FreeFlowUtils.logDebug("new socket host : " + host + " port : " + port + ", free == " + useFree);
        } else {
            ProxyManager.logDebug("new socket host : " + host + " port : " + port + ", free == " + useFree);
        }
        result = new PooledSocket(host, port, useFree, eventListener);

        return result;
    }


    /**
     * The pool is chosen by the socket's own isFree(). This may differ from what was asked for
     * when a free connection fell back to direct.
     */
    @Override
    public void release(PooledSocket socket, boolean reuse) {
        boolean bUseFreePool = socket.isFree();
        if (reuse) {

            if (bUseFreePool) {
                synchronized (freePool) {
                    if (freePool.size() >= maxPoolSize) {
                        PooledSocket s = (PooledSocket) freePool.firstElement();
                        freePool.removeElementAt(0);
                        s.close();
                    }

                    socket.reusable = false; // mark it as a socket that has been in the pool
                    socket.lastUsed = System.currentTimeMillis();
                    freePool.addElement(socket);
                }
            } else {
                synchronized (directPool) {
                    if (directPool.size() >= maxPoolSize) {
                        PooledSocket s = (PooledSocket) directPool.firstElement();
                        directPool.removeElementAt(0);
                        s.close();
                    }

                    socket.reusable = false; // mark it as a socket that has been in the pool
                    socket.lastUsed = System.currentTimeMillis();
                    directPool.addElement(socket);
                }
            }
        } else {
            socket.close();
        }
    }


    /**
     * Runs until the thread is interrupted.
     */
    @Override
    public void run() {
        while (true) {
            // clean up the pool once every few of seconds
            try {
                Thread.sleep(cleanupInterval);
            } catch (InterruptedException ie) {
                break;
            }
            long lastUsed = System.currentTimeMillis() - idleTimeout;
            long lastFree = System.currentTimeMillis() - freeTimeout;

            // scan the list for older entries. they should be near the beginning.
            synchronized (freePool) {
                FreeFlowUtils.logInfo("remove element : " + freePool.size());
                while (freePool.size() > 0) {
                    // if the socket has been idle for too long... remove it
                    PooledSocket s = (PooledSocket) freePool.firstElement();

                    // Sockets are appended as they are released, so lastUsed rises from front to
                    // back.
                    if (s.lastUsed < lastFree) {
                        freePool.removeElementAt(0);
                        s.close();
                    } else { // stop at the first not-expired connection so that we don't have to scan the whole vector
                        break;
                    }
                }
            }
            synchronized (directPool) {
                while (directPool.size() > 0) {
                    // if the socket has been idle for too long... remove it
                    PooledSocket s = (PooledSocket) directPool.firstElement();

                    if (s.lastUsed < lastUsed) {
                        directPool.removeElementAt(0);
                        s.close();
                    } else { // stop at the first not-expired connection so that we don't have to scan the whole vector
                        break;
                    }
                }
            }
        }
    }

    /**
     * Closes only the free pool. Direct sockets stay open.
     */
    public void closeAll() {
        synchronized (freePool) {
            // enumerate a copy so removing elements does not skip any
            Enumeration en = new Vector(freePool).elements();
            while (en.hasMoreElements()) {
                PooledSocket ps = (PooledSocket) en.nextElement();
                if (ps != null) {
                    freePool.removeElement(ps);
                    ps.close();
                }
            }
        }

    }


    /**
     * Lists only the direct pool.
     */
    @Override
    public String toString() {
        if (directPool == null) {
            return "(null)";
        } else {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < directPool.size(); i++) {
                PooledSocket p = (PooledSocket) directPool.elementAt(i);
                sb.append(p.toString() + ", ");
            }

            return sb.toString();
        }
    }
}
