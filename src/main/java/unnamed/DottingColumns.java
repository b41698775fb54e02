/*
 * Declares the content URI of the provider table where DottingStorage reads and writes
 * function-key counts.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DottingColumns implements BaseColumns {
  public static final Uri contentUri = Uri.parse("content://com.qihoo.freebrowser.dottingstatistics.impl.provider/record");

}
