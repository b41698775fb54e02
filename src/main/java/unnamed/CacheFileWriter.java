/*
 * Appends an encoded record to the file that the store picks for a sequence number. The file holds
 * a bitmap header, then a 4-byte slot counter, then slots at a fixed stride. writeRecord reads the
 * header and counter, writes length, sequence and encoded bytes into the slot the counter names,
 * sets that slot's bit, and rewrites the header and counter. The method's lock serializes these
 * steps for one writer instance.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

public final class CacheFileWriter {
   private RandomAccessFile randomFile;
   private String lastFileName = "";
   private File currentFile = null;
   private ByteUtils2 store;

   protected CacheFileWriter(ByteUtils2 store) {
      this.store = store;
   }

   /**
    * Does nothing when the store returns no file for the sequence; I/O errors are swallowed and
    * the file is closed, while other throwables close it and are rethrown.
    */
   protected final synchronized void writeRecord(long sequence, byte[] record) {
      this.currentFile = this.store.getFile(sequence);
      if(this.currentFile != null) {
         try {
            this.randomFile = new RandomAccessFile(this.currentFile, "rw");
            byte[] header = new byte[this.store.getHeaderSize()];
            int itemCount = 0;
            // An empty file reads -1 here, so the counter stays 0 and the header stays as
            // allocated; a file shorter than the header plus 4 bytes makes readInt throw, which
            // ends the call with nothing written.
            if(this.randomFile.read(header) != -1) {
               itemCount = this.randomFile.readInt();
            }

            BitSet bitSet = ByteUtils2.toBitSet(header);
            // Example: with a 16-byte header and a counter of 2, the slot starts at 16 + 4 + 2 *
            // 1500 = 3020.
            int blockOffset = this.store.getHeaderSize() + 4 + itemCount * 1500;
            // Valid counters run from 0 to headerSize * 8, one header bit per slot; the wrap below
            // keeps each stored counter under that count.
            if(itemCount < 0 || itemCount > this.store.getHeaderSize() << 3) {
               // the stored item count is out of range, so the file is dropped
               this.randomFile.close();
               this.currentFile.delete();
               try {
                  this.randomFile.close();
               } catch (IOException ignored) {
               }
               return;
            }

            this.randomFile.seek((long)blockOffset);
            byte[] encoded = ByteUtils2.encode(record);
            this.randomFile.writeInt(encoded.length);
            this.randomFile.writeLong(sequence);
            this.randomFile.write(encoded);
            bitSet.set(itemCount, true);
            // Back at offset 0, the updated bitmap overwrites the header, and the counter that
            // follows it is rewritten right after.
            this.randomFile.seek(0L);
            this.randomFile.write(ByteUtils2.toBytes(bitSet));
            ++itemCount;
            // the slot index wraps around once every bit of the header is used
            if(itemCount == this.store.getHeaderSize() << 3) {
               itemCount = 0;
            }

            this.randomFile.writeInt(itemCount);
            if(!this.lastFileName.equalsIgnoreCase(this.currentFile.getName())) {
               this.lastFileName = this.currentFile.getName();
            }

            this.currentFile.length();
         } catch (FileNotFoundException e) {
            // handled below like any other I/O failure
         } catch (IOException e) {
            // handled below
         } catch (Throwable e) {
            if(this.randomFile != null) {
               try {
                  this.randomFile.close();
               } catch (IOException ignored) {
               }
            }
            throw e;
         }

         if(this.randomFile != null) {
            try {
               this.randomFile.close();
            } catch (IOException ignored) {
            }
         }

         this.currentFile = null;
      }
   }
}
