/*
 * Receives message 100 from CopyImageRunnable and opens the share flow with the image url and
 * local path from the message bundle. It is created as a field of MsgListAdapter with no looper
 * argument, so it runs on the looper of the thread that builds the adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import com.qihoo.browser.R;

class ImageSaveHandler extends Handler {
    final MsgListAdapter owner;

    ImageSaveHandler(MsgListAdapter owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 100: 
                String url = msg.getData().getString("img_url");
                String path = msg.getData().getString("img_path");
                Logger.info("infoFromPCAdapter", "" + "img path: " + path);
                Logger.info("infoFromPCAdapter", "img url : " + url);
                ShareUtil2.shareFile(owner.context, owner.context.getResources().getString(R.string.image_save_handler_2), owner.context.getResources().getString(R.string.image_save_handler), url, path, 1);
                break;
        }
        // Other what codes fall through to the base handler untouched.
        super.handleMessage(msg);
    }
}
