/*
 * Prepares an image for sharing. It copies the disk-cached original into the activity's cache
 * path, decodes that copy, and writes a compressed version to the download folder. It then picks
 * which URL to share and posts message 100 to the activity's handler with that URL and the
 * compressed path. If the copy from the disk cache fails, it only logs and posts nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;
import com.qihoo.browser.R;

public class ImageCacheRunnable implements Runnable {
    final InfoFromPCImageActivity activity;

    public ImageCacheRunnable(InfoFromPCImageActivity ifp) {
    	this.activity = ifp;
    }

    public void run() {
        File desPath = new File(InfoFromPCImageActivity.getCachePath(activity));
        if (VolleyCacheMgr.copyImageFromDiskCache(InfoFromPCImageActivity.getOriginalUrl(), desPath)) {
            Logger.debug("InfoFromPCImageActivity", "save image success!");
            // decodeFile gives null when the copied file can't be decoded, so the size test below
            // checks for null before reading dimensions.
            Bitmap bitmap = BitmapFactory.decodeFile(InfoFromPCImageActivity.getCachePath(this.activity));
            FileUtils2.saveBitmap(this.activity, BrowserConfig.downloadPath, "compress" + BrowserUtils.guessFileName(InfoFromPCImageActivity.getOriginalUrl()), bitmap);
            Logger.debug("InfoFromPCImageActivity", "file size : " + MsgListAdapter.getFileSize(InfoFromPCImageActivity.getCachePath(this.activity)));
            String shareImageUrl;
            // Large images are not shared by their own URL: a file size of 1048576 or more, a
            // height over 600 or a width over 900 switches to magic_share_url. For example, an
            // image 800 wide and 600 high with a size of 500000 keeps the original URL. An image
            // 1000 wide fails the width test and gets the fixed URL.
            if (MsgListAdapter.getFileSize(InfoFromPCImageActivity.getCachePath(this.activity)) >= 1048576 || (bitmap != null && (600 < bitmap.getHeight() || bitmap.getWidth() > 900))) {
                shareImageUrl = this.activity.getResources().getString(R.string.magic_share_url);
            } else {
                shareImageUrl = InfoFromPCImageActivity.getOriginalUrl();
            }
            Message message = new Message();
            message.what = 100;
            Bundle bundle = new Bundle();
            bundle.putString("img_url", shareImageUrl);
            // The path sent is the compressed copy's path as the activity reports it, not the
            // cache path decoded above.
            bundle.putString("img_path", InfoFromPCImageActivity.getCompressPath(this.activity));
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
            return;
        }
        Logger.debug("InfoFromPCImageActivity", "save image failed:(");
    }
}
