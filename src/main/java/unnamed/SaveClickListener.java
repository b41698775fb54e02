/*
 * Handles the popup's middle entry. Text bodies and page urls are copied to the clipboard. For
 * images it checks external storage, trims the storage directory and starts SaveImageRunnable on a
 * new thread. Each branch logs an analytics event and dismisses adapter.popupWindow, which
 * showPopup must already have set. Any other type does nothing and leaves the popup open.
 */
package unnamed;

import android.os.Environment;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.PCMsg;

import java.io.File;

class SaveClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;
    final String type;
    final PCMsg msg;

    SaveClickListener(MsgListAdapter adapter, String type, PCMsg msg) {
        this.adapter = adapter;
        this.type = type;
        this.msg = msg;
    }

    public void onClick(View view) {
        Logger.info("infoFromPCAdapter", "copy or save one info from pc.");
        if (type.equals("txt")) {
            UmengEventManager.getInstance().onEvent(adapter.context, "pc_word_copy");
            BrowserUtil2.copyText(adapter.context, msg.getContent());
            ToastManager.getInstance().showShort(AppGlobals.appContext, adapter.context.getResources().getString(R.string.copy_content_info_from_pc_text));
            adapter.popupWindow.dismiss();
            // Focus is dropped after dismissing, so the window no longer takes input if it is
            // shown again.
            adapter.popupWindow.setFocusable(false);
        } else
        if (type.equals("img")) {
            UmengEventManager.getInstance().onEvent(adapter.context, "pc_pic_save");
            String status = Environment.getExternalStorageState();
            // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, such as
            // removed or shared, ends with a toast instead of a save.
            if (!status.equals("mounted")) {
                String text = adapter.context.getResources().getString(R.string.info_from_pc_image_save_image_toast_msg);
                ToastManager.getInstance().showShort(adapter.context, text);
                adapter.popupWindow.dismiss();
                adapter.popupWindow.setFocusable(false);
            } else {
                try {
                    // Trims the directory to 5000000 bytes before saving. If trimming throws, the
                    // save is abandoned with a long toast.
                    DiskCacheManager.getInstance(adapter.context).limitSize(new File(BrowserConfig.storagePath), 5000000L, 4);
                } catch (Exception e) {
                    String text = adapter.context.getResources().getString(R.string.info_from_pc_image_save_image_toast_msg_2);
                    ToastManager.getInstance().showLong(adapter.context, text);
                    adapter.popupWindow.dismiss();
                    adapter.popupWindow.setFocusable(false);
                    return;
                }
                // The save runs off the UI thread, and the popup is dismissed at once without
                // waiting for it.
                new Thread(new SaveImageRunnable(this)).start();
                adapter.popupWindow.dismiss();
                adapter.popupWindow.setFocusable(false);
            }
        } else
        if (type.equals("page")) {
            UmengEventManager.getInstance().onEvent(adapter.context, "pc_html_copy");
            BrowserUtil2.copyText(adapter.context, msg.getUrl());
            ToastManager.getInstance().showShort(AppGlobals.appContext, adapter.context.getResources().getString(R.string.save_click_listener));
            adapter.popupWindow.dismiss();
            adapter.popupWindow.setFocusable(false);
        }
    }
}
