/*
 * Writes a packet to a DataOutputStream as a fixed magic byte and a count byte, then for each item
 * a kind byte, a big-endian 16-bit value and its payload bytes.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

final class BinaryPacket implements Serializable {
    private byte magic = (byte) 8;
    protected byte count = (byte) 0;
    protected ArrayList<BinaryItem> items = new ArrayList();

    /**
     * Returns false if any write throws IOException; any bytes already written stay in the stream.
     */
    protected final Boolean writeTo(DataOutputStream out) {
        Boolean status = Boolean.valueOf(false);
        try {
            out.writeByte(magic);
            out.writeByte(count);
            for (int i = 0; i < count; i++) {
                BinaryItem item = (BinaryItem) items.get(i);
                out.write(item.kind);
                out.writeShort(item.value);
                out.write(ByteUtils2.toBytes(item.payload, item.payload.length));
            }
            status = Boolean.valueOf(true);
        } catch (IOException e) {
        }
        return status;
    }
}
