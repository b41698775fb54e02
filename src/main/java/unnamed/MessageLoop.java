package unnamed;

import java.util.List;

class MessageLoop implements Runnable {
	private final MessageListener listener;
	final PushClient client;

	MessageLoop(PushClient client, MessageListener l) {
		this.client = client;
		this.listener = l;
	}

	@Override
	public void run() {
		// The loop runs until disconnect changes generation. This is checked only between reads.
		int g = client.generation;
		try {
			while (g == client.generation) {
				MiopMessage msg = client.client.readMessage();
				List<MiopEntry> entries = msg.getEntries();
				if (!entries.isEmpty()) {
					listener.onMessage(client.name, entries);
					// Every message is acknowledged, including empty ones.
					client.client.ack();
				} else {
					client.client.ack();
					Logger.debug("PushMessengerSDK", "asynStartLoop 有空数据回调~！");
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop, marks the client disconnected and is reported once,
			// unless disconnect ended it.
			client.connected = false;
			if (g == client.generation) {
				listener.onError(e);
			}

		}
	}
}
