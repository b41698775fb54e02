/*
 * Wraps one MiopClient connection and the thread that reads from it. connect marks the client
 * connected before trying and reverts that on failure. startLoop runs a MessageLoop with the given
 * listener. disconnect bumps generation so the loop stops after its current read without reporting
 * an error. It then closes and drops the client, so connecting again needs a new PushClient.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

public class PushClient implements MessageListener {

	private Integer port;
	String name;
	MiopClient client;
	private Thread thread;
	volatile Integer generation;
	Boolean connected;
	private Context context;

	public PushClient(Context ctx, String name, int port) {
		this.name = name;
		this.connected = false;
		this.generation = 0;
		this.port = port;
		this.client = new MiopClient(this.name, this.port);
		this.context = ctx;
	}

	public PushClient(Context ctx, String name, int port, int type) {
		this(ctx, name, port);
		this.client.setType((short) type);
	}

	public void connect() throws Exception {
		connected = true;
		try {
			this.client.connect();

		} catch (Exception e) {
			connected = false;
			throw e;
		}

		Logger.debug("PushMessengerSDK", "mMiopClient connect successfully.");
	}

	public void startLoop(MessageListener listener) {

		this.thread = new Thread(new MessageLoop(this, listener));
		this.thread.start();
	}

	public void disconnect() {
		generation++;
		connected = false;

		try {
			this.client.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		client = null;
	}

	@Override
	public void onMessage(String ip, List<MiopEntry> entries) {

	}

	@Override
	public void onError(Throwable err) {

	}

	public Boolean isConnected() {
		return connected;
	}

}
