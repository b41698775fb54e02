/*
 * Runs on the thread whose looper the adapter's handler was built on. For message what 100, it
 * shares an image by passing the url and local path from the message's data bundle to
 * ShareUtil2.shareFile, with title and content from resources. Every message, including what 100,
 * is then passed to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import com.qihoo.browser.R;

class PcMessageHandler extends Handler {

    final PcMessageAdapter adapter;

    PcMessageHandler(PcMessageAdapter pcMessageAdapter) {
        super();
        adapter = pcMessageAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String img_url = msg.getData().getString("img_url");
                String localPicPath = msg.getData().getString("img_path");

                Logger.debug("infoFromPCAdapter", "img path: " + localPicPath);
                Logger.debug("infoFromPCAdapter", "img url : " + img_url);
                ShareUtil2.shareFile(adapter.context, adapter.context.getResources().getString(R.string.share_title), adapter.context.getResources().getString(R.string.share_content) , img_url, localPicPath, 1);
                break;
        }

        super.handleMessage(msg);
    }
}
