/*
 * Copies the current message's original picture from the disk cache into pcPath on a background
 * thread, then reports the result by toast. PcActionCallback starts it only after the disk cache
 * init succeeds.
 */
package unnamed;

import com.qihoo.browser.R;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;

/**
 * Same save routine as PcImageSaveTask, but it reads MsgListAdapter.currentMsg when the thread
 * runs. A current message changed before then changes what gets saved.
 */
class SaveImageTask implements Runnable {
    /**
     * Used only to reach the adapter's context for the toast strings.
     */
    final PcActionCallback parent;

    SaveImageTask(PcActionCallback pcActionCallback) {
        this.parent = pcActionCallback;
    }

    @Override
    public void run() {
        // The name is guessed from the picture URL, so two pictures with the same guessed name get
        // the same target path.
        String to = BrowserConfig.pcPath + "/" + BrowserUtils.guessFileName(MsgListAdapter.currentMsg.getOriginal_pic());
        File toFile = new File(to);
        if (VolleyCacheMgr.copyImageFromDiskCache(MsgListAdapter.currentMsg.getOriginal_pic(), toFile)) {
            Logger.debug("infoFromPCAdapter", "save image success!");
            // The media scan runs only after a successful copy.
            SystemUtils.scanFile(to);
            ToastManager.getInstance().showShort(AppGlobals.appContext, this.parent.adapter.context.getResources().getString(R.string.save_image_task));
            return;
        }
        Logger.debug("infoFromPCAdapter", "save image failed:(");
        ToastManager.getInstance().showShort(AppGlobals.appContext, this.parent.adapter.context.getResources().getString(R.string.save_image_task_2));
    }
}
