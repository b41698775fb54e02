/*
 * Worker that owns one control connection. It opens a TCP socket to the controller's host and
 * port, sends a CONNECT request with an optional Proxy-Authorization header, then takes commands
 * off commandQueue and writes each one ending in CRLF. It ends on the stop sentinel, on a write
 * error or when the port changes. In the last two cases the current command goes back to the front
 * of the queue. On exit it clears the controller's controlThread if that still points at this
 * thread, so the next real command starts a fresh one.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

final class ControlThread implements Runnable {
	public  ControlThread(ProxyController controller) {
		owner = controller;
	}
	@Override
	public final void run() {
		int oldPort = owner.getPort();
		try {
			// With no port (-1 before the handshake or after disconnect) it exits at once; the
			// finally block still clears controlThread.
			if (oldPort <= 0)
				return;
			Socket socket = new Socket(owner.getHost(), oldPort);
			OutputStream s = socket.getOutputStream();
			writer = new PrintStream(s, true);
			try {
				socket.setTcpNoDelay(true);
				socket.setSoLinger(true, 0);
				socket.setTrafficClass(0x14);
			} catch (IOException ex) {
			}
			// An empty authorization, below API 14, leaves the header out of the request.
			String authorization = owner.buildAuthorization();
			writer.print("CONNECT opera:control HTTP/1.0\r\n"
					+ (authorization.length() > 0 ? "Proxy-Authorization: "
							+ authorization + "\r\n" : "") + "\r\n");
			for (;;) {
				if (writer.checkError())
					break;
				String cmd = null;
				try {
					cmd = (String) owner.commandQueue.take();
				} catch (InterruptedException ie) {
					// An interrupt only restarts the loop, which first checks the writer for
					// errors.
					continue;
				}
				// disconnect() queues this sentinel to end the loop and close the socket.
				if (cmd.equals("StopControllerFakeCmd"))
					break;
				// A port change means this socket points at an old proxy, so the command is kept
				// and the thread exits.
				if (owner.getPort() == oldPort) {
					// Empty commands only wake the thread to recheck the port and are never
					// written.
					if (!cmd.equals("")) {
						writer.print(cmd);
						writer.print("\r\n");
					}
					if (!writer.checkError())
						continue;
				}
				// Keep the command for the next control connection.
				owner.commandQueue.offerFirst(cmd);
				return;
			}
			s.close();
			socket.close();
		} catch (IOException e) {
		} finally {
			synchronized (owner) {
				// A newer thread may already have been registered; only this thread's own entry is
				// cleared.
				if (owner.controlThread == this) {
					owner.controlThread = null;
				}
			}
			StreamUtils.closeQuietly(writer);
		}
	}
	
	final ProxyController owner;
	private PrintStream writer;
}
