/*
 * Wraps a downloads cursor so that reads of three columns are translated as they happen. Status is
 * mapped from raw provider codes to the coarse values 1, 2, 4, 8, 16 and 32. Reason is computed
 * from the raw status. local_uri is built from destination, local_filename and _id.
 * DownloadManager.query returns its results in this wrapper.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

class DownloadCursor extends CursorWrapper
{
    private Uri baseUri;

    public DownloadCursor(Cursor cursor, Uri baseUri)
    {
      super(cursor);
      this.baseUri = baseUri;
    }

    @Override
    public int getInt(int columnIndex)
    {
      // Routed through getLong, so an int read of status or reason also gets the translated value.
      return (int)getLong(columnIndex);
    }

    @Override
    public long getLong(int columnIndex)
    {
      // Both branches read the raw status with super.getInt; going through this.getInt would
      // return the already mapped value instead.
      if (getColumnName(columnIndex).equals("reason"))
        return getReasonCode(super.getInt(getColumnIndex("status")));
      if (getColumnName(columnIndex).equals("status"))
        return mapStatus(super.getInt(getColumnIndex("status")));
      return super.getLong(columnIndex);
    }

    @Override
    public String getString(int columnIndex)
    {
      if (getColumnName(columnIndex).equals("local_uri"))
        return getLocalUri();
      return super.getString(columnIndex);
    }

    private String getLocalUri()
    {
      long destinationType = getLong(getColumnIndex("destination"));

      if ((destinationType == 4L) || (destinationType == 0L) || (destinationType == 6L)) 
      {
        String rawPath = getString(getColumnIndex("local_filename"));
        return rawPath == null ? null : Uri.parse("file://" + rawPath).toString();
      }

      long id = getLong(getColumnIndex("_id"));
      return ContentUris.withAppendedId(this.baseUri, id).toString();
    }

    private long getReasonCode(int status) {
      // Switches on the mapped status but passes the raw one on: raw 195 maps to 4 and then yields
      // paused reason 2; mapped 1, 2, 8 and 32 all give 0.
      switch (mapStatus(status))
      {
      case 4:
        return mapPausedReason(status);
      case 16:
        return mapErrorCode(status);
      case 1:
      case 2:
      case 8:
        return 0L;
      case 32:
      }
      return 0L;
    }

    private long mapPausedReason(int status)
    {
      switch (status)
      {
      case 194:
        return 1L;
      case 195:
        return 2L;
      case 196:
        return 3L;
      }
      return 4L;
    }

    private long mapErrorCode(int status)
    {
      // Raw codes 400 to 487 and 500 to 599 pass through unchanged, so 404 stays 404; listed codes
      // map into the 1000s, and unlisted ones such as 496 fall to 1000.
      if (((400 <= status) && (status < 488)) || ((500 <= status) && (status < 600))) {
        return status;
      }

      switch (status)
      {
      case 488:
        return 1009L;
      case 492:
        return 1001L;
      case 493:
      case 494:
        return 1002L;
      case 495:
        return 1004L;
      case 497:
        return 1005L;
      case 198:
        return 1006L;
      case 199:
        return 1007L;
      case 489:
        return 1008L;
      }
      return 1000L;
    }

    private int mapStatus(int status)
    {
      // Unlisted raw codes fall through to 16; e.g. 193 gives 4 and 200 gives 8.
      switch (status)
      {
      case 190:
        return 1;
      case 192:
        return 2;
      case 193:
      case 194:
      case 195:
      case 196:
      case 700:
        return 4;
      case 200:
        return 8;
      case 489:
        return 32;
      }

      assert Assertions.isStatusError(status);
      return 16;
    }
  }
