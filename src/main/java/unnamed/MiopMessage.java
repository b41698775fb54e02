/*
 * Holds a message type, text headers and entries, and encodes them into the frame MessageReader
 * reads. The frame is a 2-byte type, a 2-byte header length and a 4-byte entries length, followed
 * by the header text and the concatenated entries. Messages built without a type use type 3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiopMessage {
	private short type;
	private Map<String, String> headers;
	private List<MiopEntry> entries;

	public MiopMessage(short type) {
		this.type = type;
		headers = new HashMap<String, String>();
		entries = new ArrayList<MiopEntry>();
	}
	
	public MiopMessage() {
		this.type = 3;
		headers = new HashMap<String, String>();
		entries = new ArrayList<MiopEntry>();
	}
	
	public void putHeader(String key, String value) {
		headers.put(key, value);
	}
	
	protected void addEntry(MiopEntry entry) {
		entries.add(entry);
	}
	
	/**
	 * Returns the live list, so callers share the message's own entries.
	 */
	public List<MiopEntry> getEntries() {
		return entries;
	}
	
	public byte[] toBytes() {
		byte[] headerBuffer = this.encodeHeaders();
		byte[] entriesBuffer = encodeEntries();
		int headerDataOffset = 8;
		byte[] encodedData = new byte[headerDataOffset + headerBuffer.length + entriesBuffer.length];
		
		byte[] temp = BigEndianByteUtils.shortToBytes(type);
		int offset = 0;
		for(int i = 0; i < 2; i++)
			encodedData[offset + i] = temp[i];
		offset += 2;
		
		// The header length is cast to short, so header text must stay below 32,768 bytes to be
		// encoded correctly.
		temp = BigEndianByteUtils.shortToBytes((short)headerBuffer.length);
		for(int i = 0; i < 2; i++)
			encodedData[offset + i] = temp[i];
		offset += 2;
		
		temp = BigEndianByteUtils.intToBytes(entriesBuffer.length);
		for(int i = 0; i < 4; i++)
			encodedData[offset + i] = temp[i];
		offset += 4;
		
		for(int i = 0; i < headerBuffer.length; i++)
			encodedData[offset + i] = headerBuffer[i];
		offset += headerBuffer.length;
		
		for(int i = 0; i < entriesBuffer.length; i++)
			encodedData[offset + i] = entriesBuffer[i];
		offset += entriesBuffer.length;
		
		return encodedData;
	}
	
	/**
	 * Joins key:value pairs with newlines in HashMap order, which is not fixed. No headers gives
	 * zero bytes, so an empty message of type 3 encodes to 8 bytes: 00 03 followed by six zero
	 * bytes.
	 */
	private byte[] encodeHeaders() {
		String buffer = "";
		for(String key : headers.keySet()) {
			if(buffer != "")
				buffer += "\n";
			buffer += key + ":" + headers.get(key);
		}
		
		if(buffer == "")
			return new byte[0];
		else
			return buffer.getBytes();
	}
	
	private byte[] encodeEntries() {
		int totalBytes = 0;
		for(int i = 0; i < entries.size(); i++)
			totalBytes += entries.get(i).toBytes().length;

		byte[] buffer = new byte[totalBytes];
		int wpos = 0;
		for(int i = 0; i < entries.size(); i++) {
			for(int j = 0; j < entries.get(i).toBytes().length; j++)
				buffer[wpos++] = entries.get(i).toBytes()[j];
		}
		
		return buffer;
	}
}
