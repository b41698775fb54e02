/*
 * Saves a successfully loaded welcome image as PNG to the config path that CloudConfigUtil uses;
 * load failure and finish are only logged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.io.File;
import java.io.FileOutputStream;

final class WelcomeImageListener implements OnLoadImageListener {
	final Context context;
	final String fileName;
	

	WelcomeImageListener(Context context,String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public void onImageLoadSuccess(String url, Bitmap bitmap, boolean fromCache) {
		// A null bitmap writes nothing.
		if (bitmap != null) {
			try {
				File file = CloudConfigUtil.getConfigFile(context, fileName);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				boolean saved = false;
				try {
					if (bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
						fileOutputStream.flush();
						saved = true;
					}
				} finally {
					// If compression returned false or threw, the partly written file is deleted
					// before the stream closes, so no truncated image remains.
					if (!saved) {
						file.delete();
					}
					fileOutputStream.close();
				}
			} catch (Exception exception) {
				// Errors from opening or closing the stream are printed and otherwise ignored.
				exception.printStackTrace();
			}
		}
	}

	@Override
	public void onImageLoadFail(String url) {
		CrashLogger.debug("cloudconfig", "load welcomepage image fail");
	}

	@Override
	public void onImageLoadFinish(String url) {
		CrashLogger.debug("cloudconfig", "load welcompage image finish");
	}
}
