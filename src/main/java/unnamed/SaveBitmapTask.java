/*
 * Saves one bitmap through FileUtils2.saveBitmapWithLimit with priority false, keeping
 * ShareUtil.isSharing raised for the write.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

final class SaveBitmapTask extends BackgroundTask {
	final Context context;
	final String dirPath;
	final String fileName;
	final Bitmap bitmap;

	SaveBitmapTask(Context context, String dirPath, String fileName, Bitmap bitmap) {
		super();
		this.context = context;
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.bitmap = bitmap;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast requires the runtime params array to be a Void[]; the result is always null.
		return saveBitmapInBackground((Void[]) params);
	}

	protected Void saveBitmapInBackground(Void... params) {
		// flag stays raised while the bitmap is being written
		ShareUtil.isSharing = true;
		FileUtils2.saveBitmapWithLimit(context, dirPath, fileName, bitmap, false);
		ShareUtil.isSharing = false;
		return null;
	}
}
