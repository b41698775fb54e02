/*
 * Reads one framed message per call to read: an 8-byte big-endian header, then a body of header
 * text and binary entries. A malformed frame closes the stream and throws IOException, so the
 * reader cannot be used after the first bad frame. The returned message takes the type given to
 * the constructor, not the type on the wire.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class MessageReader {
	private DataInputStream input;
	private short type;
	
	public MessageReader(InputStream input, short type) {
		this.input = new DataInputStream(input);
		this.type = type;
	}
	
	public MiopMessage read() throws IOException {
		byte[] headerBuffer = new byte[8];
		input.readFully(headerBuffer);
		
		short type = BigEndianByteUtils.bytesToShort(headerBuffer, 0);
		short headerLen = BigEndianByteUtils.bytesToShort(headerBuffer, 2);
		int entriesLen = BigEndianByteUtils.bytesToInt(headerBuffer, 4);
		
		// The wire type must be 0, and the body may be at most 1 MiB. The cast to long keeps a
		// large entriesLen from overflowing the sum.
		if(type != 0x00 || headerLen < 0 || entriesLen < 0 || ((long) headerLen + entriesLen) > (1024 * 1024)) {
			input.close();
			throw new IOException("Unexpected messages received from server.");
		}
		
		MiopMessage msg = new MiopMessage(this.type);
		if((headerLen + entriesLen) > 0) {
			byte[] buffer = new byte[headerLen + entriesLen];
			input.readFully(buffer);
			
			if(headerLen > 0) {
				String headersText = new String(buffer, 0, headerLen, Charset.defaultCharset());
				// Header text is decoded with the platform charset. Every line needs a colon. The
				// key is the text before the first colon, and the value is the text up to the
				// second colon.
				String[] headersList = headersText.split("\n");
				for(int i = 0; i < headersList.length; i++) {
					String[] tmp = headersList[i].split(":");
					if(tmp.length < 2) {
						input.close();
						throw new IOException("Unexpected messages received from server.");
					}
					msg.putHeader(tmp[0], tmp[1]);
				}
			}
			
			if(entriesLen > 0) {
				int rpos = headerLen;
				int end = headerLen + entriesLen;
				while(rpos < end) {
					// Each entry is an 8-byte id and a 4-byte length followed by its data.
					// Example: an entriesLen of 14 holds one entry of length 2. Fewer than 12
					// bytes left, or a length running past the end, is rejected.
					if(end - rpos < 12) {
						input.close();
						throw new IOException("Unexpected messages received from server.");
					}
					long id = BigEndianByteUtils.bytesToLong(buffer, rpos);
					rpos += 8;
					int len = BigEndianByteUtils.bytesToInt(buffer, rpos);
					rpos += 4;
					if(len < 0 || len > end - rpos) {
						input.close();
						throw new IOException("Unexpected messages received from server.");
					}
					byte[] data = new byte[len];
					if(len > 0)
						for(int i = 0; i < len; i++)
							data[i] = buffer[i + rpos];
					rpos += len;
					msg.addEntry(new MiopEntry(id, data));
				}
			}
		}
		return msg;
	}
}
