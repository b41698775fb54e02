/*
 * Copies a message's original picture from the Volley disk cache into BrowserConfig.pcPath and
 * reports the outcome by toast. It takes the message and the context from the given
 * SaveClickListener.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;

class PcImageSaveTask implements Runnable {
    final SaveClickListener item;

    PcImageSaveTask(SaveClickListener saveClickListener) {
        this.item = saveClickListener;
    }

    @Override
    public void run() {
        // The target name comes from guessFileName on the picture URL, so URLs that yield the same
        // name write to the same file.
        String to = BrowserConfig.pcPath + "/" + BrowserUtils.guessFileName(this.item.msg.getOriginal_pic());
        File toFile = new File(to);
        if (VolleyCacheMgr.copyImageFromDiskCache(this.item.msg.getOriginal_pic(), toFile)) {
            Logger.debug("infoFromPCAdapter", "save image success!");
            // On success the saved path is handed to SystemUtils.scanFile before the success
            // toast.
            SystemUtils.scanFile(to);
            ToastManager.getInstance().showShort(AppGlobals.appContext, this.item.adapter.context.getResources().getString(R.string.save_image_task));
            return;
        }
        Logger.debug("infoFromPCAdapter", "save image failed:(");
        ToastManager.getInstance().showShort(AppGlobals.appContext, this.item.adapter.context.getResources().getString(R.string.save_image_task_2));
    }
}
