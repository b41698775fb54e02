/*
 * Handles the popup's first entry. Text and page messages are shared straight away through
 * ShareUtil2 using the message's own fields. An image message needs mounted storage, a trimmed
 * download directory and a network connection. Only then does it set adapter.cachePath and
 * adapter.compressPath from the picture's file name and start CopyImageRunnable, which later posts
 * back to adapter.handler. path is the share image from showPopup and is only used for pages.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.PCMsg;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;
    final String type;
    final PCMsg msg;
    final String path;

    ShareClickListener(MsgListAdapter adapter, String type, PCMsg msg, String path) {
        this.adapter = adapter;
        this.type = type;
        this.msg = msg;
        this.path = path;
    }

    public void onClick(View view) {
        Logger.info("infoFromPCAdapter", "share one info from pc.");
        if (type.equals("txt")) {
            UmengEventManager.getInstance().onEvent(adapter.context, "pc_word_share");
            ShareUtil2.shareFile(adapter.context, msg.getTitle(), msg.getContent(), msg.getUrl(), "", 4);
            adapter.popupWindow.dismiss();
            adapter.popupWindow.setFocusable(false);
        } else
        if (type.equals("img")) {
            UmengEventManager.getInstance().onEvent(adapter.context, "pc_pic_share");
            String status = Environment.getExternalStorageState();
            // In the image branch, every failure path shows a toast but leaves the popup open.
            if (!status.equals("mounted")) {
                String text = adapter.context.getResources().getString(R.string.info_from_pc_image_share_image_toast_msg_2);
                ToastManager.getInstance().showShort(adapter.context, text);
            } else {
                try {
                    // Unlike saving, this trims the download directory, which also holds the cache
                    // and compress files written below.
                    DiskCacheManager.getInstance(adapter.context).limitSize(new File(BrowserConfig.downloadPath), 5000000L, 4);
                } catch (Exception e) {
                    String text = adapter.context.getResources().getString(R.string.info_from_pc_image_share_image_toast_msg_3);
                    ToastManager.getInstance().showLong(adapter.context, text);
                    return;
                }
                if (ApnUtils.isAnyNetworkConnected(adapter.context)) {
                    // The prefixes are joined to the name with no separator: a guessed name
                    // "a.jpg" gives downloadPath + "/cachea.jpg" and "/compressa.jpg".
                    adapter.cachePath = BrowserConfig.downloadPath + "/cache" + BrowserUtils.guessFileName(msg.getOriginal_pic());
                    adapter.compressPath = BrowserConfig.downloadPath + "/compress" + BrowserUtils.guessFileName(msg.getOriginal_pic());
                    new Thread(new CopyImageRunnable(this)).start();
                    adapter.popupWindow.dismiss();
                    adapter.popupWindow.setFocusable(false);
                } else {
                    String text = adapter.context.getResources().getString(R.string.info_from_pc_image_share_image_toast_msg);
                    ToastManager.getInstance().showLong(adapter.context, text);
                }
            }
        } else
        if (type.equals("page")) {
            UmengEventManager.getInstance().onEvent(adapter.context, "pc_html_share");
            // A page with empty content uses its title as content; this changes the PCMsg held in
            // the adapter's list, so the change outlasts the share.
            if (TextUtils.isEmpty(msg.getContent()))
                msg.setContent(msg.getTitle());
            ShareUtil2.shareFile(adapter.context, msg.getTitle(), msg.getContent(), msg.getUrl(), path, 8);
            adapter.popupWindow.dismiss();
            adapter.popupWindow.setFocusable(false);
        }
    }
}
