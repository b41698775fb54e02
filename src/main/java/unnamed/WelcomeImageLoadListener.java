/*
 * Handles the single-image load started by downloadWelcomeImage and saves the bitmap as PNG under
 * path in the files dir. A file whose compression fails or throws is deleted. Exceptions are
 * printed and swallowed. Failure and finish only log.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the loaded welcome image as PNG to path in the app files dir; a null bitmap writes
 * nothing.
 */
final class WelcomeImageLoadListener implements OnLoadImageListener {
    final Context context;
    final String path;

    WelcomeImageLoadListener(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean fromCache) {
        if (bitmap != null) {
            try {
                File file = AppConfigUtil.getConfigFile(context, path);
                // This creates the file, or truncates an existing one, before any data is written.
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                boolean written = false;
                try {
                    // PNG is lossless, so the quality value 100 has no effect.
                    if (bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileoutputstream)) {
                        fileoutputstream.flush();
                        written = true;
                    }
                } finally {
                    fileoutputstream.close();
                    // This runs after close. If compress returned false or threw, the truncated or
                    // partial file is removed, so no broken image is left behind.
                    if (!written) {
                        file.delete();
                    }
                }
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onImageLoadFail(String url) {
        Logger.info("cloudconfig", "load welcomepage image fail");
    }

    @Override
    public void onImageLoadFinish(String url) {
        Logger.info("cloudconfig", "load welcompage image finish");
    }
}
