/*
 * Static bitmap helpers that catch OutOfMemoryError and return null: decoding a resource or a byte
 * array, and scaling through a matrix. saveScreenshot encodes a bitmap as JPEG, writes it through
 * BitmapHelper.saveBytes and reports the outcome in a ToggleState. decodeResource and scaleBitmap
 * are synchronized on the class, so those two never run at the same time.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.format.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static synchronized Bitmap decodeResource(Resources res, int id) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static synchronized Bitmap scaleBitmap(Bitmap source, int src_w, int src_h, int dst_w, int dst_h) {
        Bitmap retBitmap = null;
        Matrix matrix = new Matrix();
        // Scale factors are target size over source size. Example: 200x100 to 100x50 gives 0.5 and
        // 0.5.
        matrix.postScale(((float) dst_w) / ((float) src_w), ((float) dst_h) / ((float) src_h));
        try {
            // Takes the region from (0,0) of size src_w by src_h from the source, applies the
            // matrix, and filters for smoother scaling.
            retBitmap = Bitmap.createBitmap(source, 0, 0, src_w, src_h, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            retBitmap = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retBitmap;
    }

    public static final Bitmap decodeBytes(byte[] bytes) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static final ToggleState saveScreenshot(Context context, Bitmap bitmap, String pre) {
        // checked records whether the write succeeded and label holds the saved path. A null
        // bitmap returns the ToggleState as constructed.
        ToggleState result = new ToggleState();
        ByteArrayOutputStream bo = null;
        byte[] b = null;
        if (bitmap != null) {
            try {
                bo = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bo);
                b = bo.toByteArray();
                // The timestamp has second resolution. Two saves with the same prefix in the same
                // second get the same name, and the second overwrites the first because saveBytes
                // does not append.
                String filename = BrowserUtils.joinStrings(new String[]{pre, DateFormat.format("jietu_yyyyMMdd_kkmmss", System.currentTimeMillis()).toString(), ".jpg"});
                boolean res = BitmapHelper.saveBytes(context, filename, b);
                result.checked = res;
                if (res) {
                    result.label = filename;
                }
            } finally {
                if (bo != null) {
                    try {
                        bo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
