package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Memory a bitmap of the given size and pixel format takes, in bytes. */
public class BitmapUtil {
    public static int getBitmapSize(Context context, int width, int height, Bitmap.Config config) {
        int bytesPerPixel;
        if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.RGBA_F16) {
            bytesPerPixel = 8;
        } else {
            bytesPerPixel = 4;
        }
        return width * height * bytesPerPixel;
    }
}
