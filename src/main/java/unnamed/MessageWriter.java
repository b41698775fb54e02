/*
 * Writes each message as its complete encoded frame in one write to the wrapped stream, without
 * flushing.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class MessageWriter {
	private OutputStream output;
	
	public MessageWriter(OutputStream output) {
		this.output = output;
	}
	
	public void write(MiopMessage msg) throws IOException {
		output.write(msg.toBytes());
	}
}
