/*
 * Copies a shared message's original picture from the volley disk cache into a local file, then
 * hands the share back to the adapter's handler. It runs on a worker thread started by
 * ShareClickListener, which must set adapter.cachePath and adapter.compressPath before starting
 * it, because both are read here. After a successful copy it decodes the file, writes a re-saved
 * copy under the storage path and picks the url to share. It then posts message 100, carrying that
 * url and the compress path, which ImageSaveHandler turns into the share call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.qihoo.browser.R;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;

class CopyImageRunnable implements Runnable {
    final ShareClickListener shareClick;

    CopyImageRunnable(ShareClickListener shareClick) {
        this.shareClick = shareClick;
    }

    public void run() {
        File file = new File(shareClick.adapter.cachePath);
        boolean ret = VolleyCacheMgr.copyImageFromDiskCache(shareClick.msg.getOriginal_pic(), file);
        if (ret) {
            Logger.info("infoFromPCAdapter", "save image success!");
            // A null bitmap from a file that cannot be decoded is not rejected here; the size
            // check below treats null as within the pixel limits.
            Bitmap _tmpBmp = BitmapFactory.decodeFile(shareClick.adapter.cachePath);
            FileUtils2.saveBitmap(shareClick.adapter.context, BrowserConfig.storagePath, "compress" + BrowserUtils.guessFileName(shareClick.msg.getOriginal_pic()), _tmpBmp);
            Logger.info("infoFromPCAdapter", "file size : " + MsgListAdapter.getFileSize(shareClick.adapter.cachePath));
            // small images are shared by their original url, large ones fall back to a fixed string
            String url = MsgListAdapter.getFileSize(shareClick.adapter.cachePath) < 0x100000L && (_tmpBmp == null || _tmpBmp.getHeight() <= 600 && (_tmpBmp == null || _tmpBmp.getWidth() <= 900)) ? shareClick.msg.getOriginal_pic() : shareClick.adapter.context.getResources().getString(R.string.about_and_feedback_text);
            // The share goes through the handler rather than a direct call, so it runs on the
            // handler's thread and not on this worker.
            Message message = new Message();
            message.what = 100;
            Bundle data = new Bundle();
            data.putString("img_url", url);
            data.putString("img_path", shareClick.adapter.compressPath);
            message.setData(data);
            shareClick.adapter.handler.sendMessage(message);
        } else {
            Logger.info("infoFromPCAdapter", "save image failed:(");
        }
    }
}
