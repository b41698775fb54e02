/*
 * Saves the viewed image into the browser's PC folder. It copies the disk-cached original to
 * pcPath plus a file name guessed from the URL, asks for that file to be media-scanned, and shows
 * a success toast. If the copy fails, it logs and shows a failure toast instead.
 */
package unnamed;

import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;
import com.qihoo.browser.R;

public class ImageGallerySaveRunnable implements Runnable {
    final InfoFromPCImageActivity activity;

    public ImageGallerySaveRunnable(InfoFromPCImageActivity ifp) {
    	activity = ifp;
    }

    public void run() {
        // The two parts are joined without a separator, so pcPath has to end with one. Otherwise
        // the file name is glued onto the last folder's name.
        String path = BrowserConfig.pcPath + BrowserUtils.guessFileName(InfoFromPCImageActivity.getOriginalUrl());
        File desPath = new File(path);
        if (VolleyCacheMgr.copyImageFromDiskCache(InfoFromPCImageActivity.getOriginalUrl(), desPath)) {
            Logger.debug("InfoFromPCImageActivity", "save image success!");
            SystemUtils.scanFile(path);
            ToastManager.getInstance().showShort(AppGlobals.appContext, activity.getResources().getString(R.string.save_image_success));
            return;
        }
        Logger.debug("InfoFromPCImageActivity", "save image failed:(");
        ToastManager.getInstance().showShort(AppGlobals.appContext, activity.getResources().getString(R.string.save_image_failed));
    }
}
