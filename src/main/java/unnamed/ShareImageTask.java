/*
 * Runs as a background task to prepare the current message's picture for sharing. It copies the
 * picture from the Volley disk cache to the adapter's cachePath and saves a re-encoded copy. It
 * then posts a message with what 100, carrying img_url and img_path, to the adapter's handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.qihoo.browser.R;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;

class ShareImageTask implements Runnable {
    final PcActionCallback parent;

    ShareImageTask(PcActionCallback pcActionCallback) {
        this.parent = pcActionCallback;
    }

    @Override
    public void run() {
        File cacheFile = new File(this.parent.adapter.cachePath);
        if (VolleyCacheMgr.copyImageFromDiskCache(MsgListAdapter.currentMsg.getOriginal_pic(), cacheFile)) {
            Logger.debug("infoFromPCAdapter", "save image success!");
            Bitmap bitmap = BitmapFactory.decodeFile(this.parent.adapter.cachePath);
            FileUtils2.saveBitmap(this.parent.adapter.context, BrowserConfig.storagePath, "compress" + BrowserUtils.guessFileName(MsgListAdapter.currentMsg.getOriginal_pic()), bitmap);
            String imgUrl;
            Logger.debug("infoFromPCAdapter", "file size : " + MsgListAdapter.getFileSize(this.parent.adapter.cachePath));
            // The original URL is kept only if the cached file is under 1048576 bytes (1 MiB) and
            // the bitmap is at most 600 high and 900 wide; a null bitmap passes the size checks.
            // Example: 800 KB at 500x800 keeps the URL, while a 2 MB file uses the string resource
            // instead.
            if (MsgListAdapter.getFileSize(this.parent.adapter.cachePath) < 1048576L && ((bitmap == null || bitmap.getHeight() <= 600) && (bitmap == null || bitmap.getWidth() <= 900))) {
                imgUrl = MsgListAdapter.currentMsg.getOriginal_pic();
            } else {
                imgUrl = this.parent.adapter.context.getResources().getString(R.string.about_and_feedback_text);
            }
            Message message = new Message();
            message.what = 100;
            Bundle bundle = new Bundle();
            bundle.putString("img_url", imgUrl);
            bundle.putString("img_path", this.parent.adapter.compressPath);
            message.setData(bundle);
            this.parent.adapter.handler.sendMessage(message);
            return;
        }
        // A failed copy only logs, and no message reaches the handler.
        Logger.debug("infoFromPCAdapter", "save image failed:(");
    }
}
