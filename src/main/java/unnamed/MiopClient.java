package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import com.qihoo.messenger.Constant;

/**
 * Connection of one push client to the push server over a socket. The server is one of the hosts
 * ("host:port") kept in HostIdStore. Messages are MiopMessage frames: after connecting the client
 * sends its name and keep-alive time; it then reads messages one by one and acknowledges each.
 */
public class MiopClient {
	private final String name;
	private final int keepAlive;
	private short type = 3;
	private Socket socket;
	private MessageReader reader;

	public MiopClient(String name, int keepAliveSeconds) {
		this.name = name;
		this.keepAlive = keepAliveSeconds;
	}

	public void setType(short type) {
		this.type = type;
	}

	/** True for "host:port" with a non-empty host and a port from 1 to 65535. */
	public static boolean isValidHost(String host) {
		if (host == null) {
			return false;
		}
		int colon = host.lastIndexOf(':');
		if (colon <= 0 || colon == host.length() - 1) {
			return false;
		}
		try {
			int port = Integer.parseInt(host.substring(colon + 1));
			return port > 0 && port <= 65535;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Tries each stored host in turn; throws the last failure when none answers. With no stored
	 * hosts, or expired ones, the dispatcher's list ("host:port" items apart by space, comma or
	 * line) is fetched and saved first.
	 */
	public void connect() throws Exception {
		HostIdStore store = HostIdStore.getInstance();
		ArrayList<String> hosts = store.getHosts();
		if (hosts == null || hosts.isEmpty() || store.isExpired(store.now())) {
			String list = HttpUtils.getString(null, Constant.DISPATCHER_HOST + Constant.IPLIST_URI);
			if (list != null && store.saveHosts(list.trim().split("[\\s,;]+"))) {
				hosts = store.getHosts();
			}
		}
		if (hosts == null || hosts.isEmpty()) {
			throw new IOException("no push host");
		}
		IOException last = null;
		for (String host : hosts) {
			if (!isValidHost(host)) {
				continue;
			}
			int colon = host.lastIndexOf(':');
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))), 10000);
				// A server silent for two keep-alive periods counts as lost.
				s.setSoTimeout(keepAlive * 2000);
				socket = s;
				reader = new MessageReader(s.getInputStream(), type);
				MiopMessage hello = new MiopMessage(type);
				hello.putHeader("user", name);
				hello.putHeader("keepalive", String.valueOf(keepAlive));
				write(hello);
				return;
			} catch (IOException e) {
				s.close();
				last = e;
			}
		}
		throw last != null ? last : new IOException("no valid push host");
	}

	public MiopMessage readMessage() throws IOException {
		if (reader == null) {
			throw new IOException("not connected");
		}
		return reader.read();
	}

	/** Acknowledges the message just read. */
	public void ack() throws IOException {
		MiopMessage ack = new MiopMessage(type);
		ack.putHeader("ack", "1");
		write(ack);
	}

	public void close() throws IOException {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	private synchronized void write(MiopMessage message) throws IOException {
		if (socket == null) {
			throw new IOException("not connected");
		}
		OutputStream out = socket.getOutputStream();
		out.write(message.toBytes());
		out.flush();
	}
}
