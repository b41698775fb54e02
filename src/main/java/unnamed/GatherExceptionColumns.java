/*
 * Declares a constant provider content URI, built once with Uri.parse, alongside the inherited
 * BaseColumns names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class GatherExceptionColumns implements BaseColumns {
  public static final Uri contentUri = Uri.parse("content://com.qihoo.freebrowser.gatherexception.impl.provider/record");
}
