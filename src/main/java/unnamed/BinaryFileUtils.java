package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * FileUtils2's file helpers under the name the screenshot share, the adblock store and the bookmark
 * sync use; storeBitmap is its saveBitmap.
 */
public class BinaryFileUtils extends FileUtils2 {

    public static boolean storeBitmap(Context context, String dirPath, String fileName, Bitmap bitmap) {
        return saveBitmap(context, dirPath, fileName, bitmap);
    }
}
