/*
 * One message entry, made of a numeric id and raw bytes. It is encoded as an 8-byte id, a 4-byte
 * length and then the data, the layout MessageReader parses.
 */
package unnamed;

public class MiopEntry {
	private long id;
	private byte[] data;
	
	public MiopEntry(long id, byte[] data) {
		this.id = id;
		this.data = data;
	}
	
	public String getText() {
		return new String(data);
	}
	
	public byte[] toBytes() {
		byte[] idBuffer = BigEndianByteUtils.longToBytes(id);
		byte[] lengthBuffer = BigEndianByteUtils.intToBytes(data.length);
		// The size is 12 plus the data length; the id is right-aligned in the first 8 bytes.
		byte[] encodedData = new byte[4 + 4 + 4 + data.length];
		
		for(int i = 0; i < idBuffer.length; i++)
			encodedData[8 - idBuffer.length + i] = idBuffer[i];
		
		for(int i = 0, j = 8; i < 4; i++, j++)
			encodedData[j] = lengthBuffer[i];
		
		for(int i = 0, j = 12; i < data.length; i++, j++)
			encodedData[j] = data[i];
		
		return encodedData;
	}
}
