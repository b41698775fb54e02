/*
 * Keeps a list of byte-array chunks together with a file, per-chunk sizes and a finished flag. It
 * can flatten the chunks into one length-prefixed byte array, or add up their raw sizes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ChunkBuffer
{
  private ArrayList chunks;
  private boolean finished = false;
  protected File file;
  protected int[] chunkSizes;

  protected ChunkBuffer(File file, ArrayList chunks, int[] chunkSizes)
  {
    this.file = file;
    this.chunks = chunks;
    this.chunkSizes = chunkSizes;
  }

  protected final void setFinished(boolean finished)
  {
    this.finished = finished;
  }

  // Writes every chunk as its length followed by its bytes
  public byte[] toBytes()
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream dataStream = new DataOutputStream(byteStream);
    // Each length is a 4-byte big-endian int written by DataOutputStream, so a 3-byte chunk adds 7
    // bytes to the result.
    for (byte[] chunk : (ArrayList<byte[]>) this.chunks)
    {
      try
      {
        dataStream.writeInt(chunk.length);
        dataStream.write(chunk);
      }
      catch (IOException e)
      {
      }
    }
    try
    {
      byteStream.close();
      dataStream.close();
    }
    catch (IOException e)
    {
    }
    return byteStream.toByteArray();
  }

  protected final boolean isFinished()
  {
    return this.finished;
  }

  /**
   * Adds up only the raw chunk bytes and leaves out the 4-byte prefixes that toBytes writes. Null
   * entries count as 0, and a null list gives 0.
   */
  protected final int getDataLength()
  {
    int length = 0;
    if (this.chunks != null)
    {
      for (int i = 0; i < this.chunks.size(); i++)
      {
        length += this.chunks.get(i) != null ? ((byte[])this.chunks.get(i)).length : 0;
      }
    }
    return length;
  }
}
