/*
 * Serializes a frame header and its entries into bytes: writeTo first fills an in-memory buffer so
 * the payload length is known, then writes the version byte, a two-byte size and the buffer. The
 * payload is id, nonce, secret, flags, sequence, kind, the encoded signature and digest, the entry
 * count, then each entry. toBytes runs writeTo over a byte-array stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

final class DataFrame implements Serializable{

	private byte version = 4;
	/**
	 * Recomputed on every write as the payload length cut to a short, so a 70000-byte payload is
	 * stored as 4464.
	 */
	private short size = 0;
	protected byte[] id = new byte[16];
	protected byte[] nonce = new byte[16];
	protected byte[] secret = new byte[16];
	protected short flags = 0;
	protected short sequence = 0x0;
	protected byte kind=0;
	protected byte[] signature=new byte[16];
	protected byte[] digest=new byte[32];
	protected short entryCount =0;

	/********************************************
	 ENTRY0|ENTRY1|....|ENTRYN
	entry:length|checksum|body
	*********************************************/
	protected ArrayList entries=new ArrayList();

	private Boolean writeTo(DataOutputStream os){
		Boolean result=true;
		try{
			ByteArrayOutputStream buf=new ByteArrayOutputStream();
			DataOutputStream oss=new DataOutputStream(buf);
			oss.flush();
			oss.write(id);
			oss.write(nonce);

			oss.write(secret);
			oss.writeShort(flags);
			oss.writeShort(sequence);
			oss.writeByte(kind);
			signature[15]=0;
			oss.write(ByteCodec.encodeBytes(signature, signature.length));
			digest[31]=0;
			oss.write(ByteCodec.encodeBytes(digest, digest.length));
			oss.writeShort(entryCount);

			// entryCount, not entries.size(), drives the loop; a count above the list size makes
			// get throw IndexOutOfBoundsException, which the IOException handler does not catch.
			for(short i=0;i<entryCount;i++){
               ByteArrayOutputStream bytentry=new ByteArrayOutputStream();
			   DataOutputStream byentry=new DataOutputStream(bytentry);
			   byentry.flush();
			   PacketEntry entry=(PacketEntry)entries.get(i);
			   if(entry.body!=null)
				   if(!entry.body.writeTo(byentry))
					   result=false;
			   if(entry.tail!=null)
				   if(!entry.tail.writeTo(byentry))
					   result=false;
			   if(entry.extra!=null)
				   if(!entry.extra.writeTo(byentry))
					   result=false;
			   if(entry.trailer!=null)
				   if(!entry.trailer.writeTo(byentry))
					   result=false;


				// The length counts the four checksum bytes plus the entry body but not the two
				// length bytes themselves, so a 10-byte body gives 14.
				entry.length= Integer.valueOf(bytentry.size()+4).shortValue();
				oss.writeShort(entry.length);
				oss.writeInt(entry.checksum);
				oss.write(bytentry.toByteArray());

		   }
		  size=Integer.valueOf(buf.size()).shortValue();
		  os.writeByte(version);
		  os.writeShort(size);
		  os.write(buf.toByteArray());
		}catch (IOException ex){
			result=false;
		}
		return result;
	}

	protected final byte[] toBytes()
	{
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		DataOutputStream os =new DataOutputStream(buf);
		// The success flag from writeTo is not checked; callers get whatever bytes were written.
		this.writeTo(os);
		return buf.toByteArray();
	}
}
