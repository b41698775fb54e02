/*
 * Closes an Android Cursor when one is given; null is ignored.
 */
package unnamed;

import android.database.Cursor;

/**
 * Cursor  related
 */
public class CursorUtil {
    public static  final void closeQuietly(Cursor cursor) {
        if(null != cursor) {
            cursor.close();
        }
    }
}
