/*
 * Handles the message that ImageCacheRunnable builds: code 100, with img_url and img_path in its
 * data bundle. It shares that image through ShareUtil2 using the share title and content strings.
 * Every message, code 100 or not, is then passed to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.browser.R;

public class InfoImageHandler extends Handler {
    final InfoFromPCImageActivity activity;

    public InfoImageHandler(InfoFromPCImageActivity ifp) {
    	activity = ifp;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 100:
                // getString returns null for a missing key, and that null is passed on to the log
                // and the share call.
                String imgUrl = msg.getData().getString("img_url");
                String imgPath = msg.getData().getString("img_path");
                Logger.debug("InfoFromPCImageActivity", "img path: " + imgPath);
                Logger.debug("InfoFromPCImageActivity", "img url : " + imgUrl);
                ShareUtil2.shareFile(activity, activity.getResources().getString(R.string.share_image_content), activity.getResources().getString(R.string.share_image_title), imgUrl, imgPath, 1);
                break;
        }
        super.handleMessage(msg);
    }
}
