package unnamed;

import com.qihoo.browser.R;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;

/**
 * Copies a PC message's picture from the image cache into the gallery directory and tells the
 * user whether it worked.
 */
class SaveImageRunnable implements Runnable {
    final SaveClickListener owner;

    SaveImageRunnable(SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String url = owner.msg.getOriginal_pic();
        String path = BrowserConfig.pcPath + "/" + BrowserUtils.guessFileName(url);
        if (VolleyCacheMgr.copyImageFromDiskCache(url, new File(path))) {
            SystemUtils.scanFile(path);
            ToastManager.getInstance().showShort(AppGlobals.appContext,
                    owner.adapter.context.getResources().getString(R.string.save_image_success));
        } else {
            ToastManager.getInstance().showShort(AppGlobals.appContext,
                    owner.adapter.context.getResources().getString(R.string.save_image_failed));
        }
    }
}
