/*
 * Carries out popup actions on MsgListAdapter.currentMsg, the static message shared with the
 * adapter. The copy, share and delete branches each choose their work by the message type (img,
 * txt or page) and log a matching analytics event. Text and page links go straight to the
 * clipboard or to ShareUtil2. Pictures need mounted external storage and a DiskCacheManager set up
 * on BrowserConfig.downloadPath, after which a background SaveImageTask or ShareImageTask does the
 * file work. Unknown ids, unknown types and a null tag do nothing.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.browser.R;
import java.io.File;

class PcActionCallback implements ItemSelectedListener {
    final MsgListAdapter adapter;

    PcActionCallback(MsgListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(int id, Object tag) {
        // The tag must be non-null for any action to run. It is cast to String, so a tag of
        // another type throws ClassCastException.
        Logger.debug("infoFromPCAdapter", "tag == null" + (tag == null ? "yes" : "no"));
        if (tag != null) {
            String title = (String) tag;
            switch (id) {
                case 136183809: // copy
                    Logger.debug("infoFromPCAdapter", "copy one info from pc.");
                    // Text messages copy their content, while page messages copy their URL
                    // instead. Both show their toast through the application context.
                    if (MsgListAdapter.currentMsg.getType().equals("txt")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_word_copy");
                        ClipboardUtil.copyText(this.adapter.context, MsgListAdapter.currentMsg.getContent());
                        ToastManager.getInstance().showShort(AppGlobals.appContext, this.adapter.context.getResources().getString(R.string.copy_content_info_from_pc_text));
                        return;
                    } else if (MsgListAdapter.currentMsg.getType().equals("img")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_pic_save");
                        // Environment reports the string "mounted" (MEDIA_MOUNTED) when storage is
                        // usable; otherwise saving stops after a toast.
                        if (!Environment.getExternalStorageState().equals("mounted")) {
                            ToastManager.getInstance().showShort(this.adapter.context, this.adapter.context.getResources().getString(R.string.info_from_pc_image_save_image_toast_msg));
                            return;
                        }
                        try {
                            // Any exception while setting up the disk cache ends the save with a
                            // long toast, so the save thread starts only after init returns
                            // normally.
                            DiskCacheManager.getInstance(this.adapter.context).init(new File(BrowserConfig.downloadPath), 5000000L, 4);
                        } catch (Exception e) {
                            ToastManager.getInstance().showLong(this.adapter.context, this.adapter.context.getResources().getString(R.string.info_from_pc_image_save_image_toast_msg_2));
                            return;
                        }
                        // The file work is done by SaveImageTask on a new thread, and this method
                        // returns without waiting for it.
                        new Thread(new SaveImageTask(this)).start();
                        return;
                    } else if (MsgListAdapter.currentMsg.getType().equals("page")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_html_copy");
                        ClipboardUtil.copyText(this.adapter.context, MsgListAdapter.currentMsg.getUrl());
                        ToastManager.getInstance().showShort(AppGlobals.appContext, this.adapter.context.getResources().getString(R.string.save_click_listener));
                        return;
                    } else {
                        return;
                    }
                case 136183812: // share
                    // Makes sure an icon file named share_home_img.jpg exists in the app's files
                    // directory. When it is absent, FileUtils2.saveBitmap is asked to write it
                    // from a bundled drawable. Only the page branch passes this path to the share
                    // call.
                    File appIconFile = this.adapter.context.getFileStreamPath("share_home_img.jpg");
                    if (!appIconFile.exists()) {
                        FileUtils2.saveBitmap(this.adapter.context.getApplicationContext(), null, "share_home_img.jpg", BitmapFactory.decodeResource(this.adapter.context.getResources(), R.drawable.about_and_feedback_bmp));
                    }
                    String appIconPath = appIconFile.getAbsolutePath();
                    Logger.debug("infoFromPCAdapter", "share one info from pc.");
                    if (MsgListAdapter.currentMsg.getType().equals("txt")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_word_share");
                        // Text shares pass an empty icon path and share type 4. Page shares pass
                        // the icon path and type 8.
                        ShareUtil2.shareFile(this.adapter.context, MsgListAdapter.currentMsg.getTitle(), MsgListAdapter.currentMsg.getContent(), MsgListAdapter.currentMsg.getUrl(), "", 4);
                        return;
                    } else if (MsgListAdapter.currentMsg.getType().equals("img")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_pic_share");
                        // Picture sharing needs both mounted storage and an available network, and
                        // each failure gives its own toast.
                        if (!Environment.getExternalStorageState().equals("mounted")) {
                            ToastManager.getInstance().showShort(this.adapter.context, this.adapter.context.getResources().getString(R.string.info_from_pc_image_share_image_toast_msg_2));
                            return;
                        } else if (NetworkStateUtils.isNetworkAvailable(this.adapter.context)) {
                            try {
                                DiskCacheManager.getInstance(this.adapter.context).init(new File(BrowserConfig.downloadPath), 5000000L, 4);
                            } catch (Exception e2) {
                                ToastManager.getInstance().showLong(this.adapter.context, this.adapter.context.getResources().getString(R.string.info_from_pc_image_share_image_toast_msg_3));
                                return;
                            }
                            // Both paths must be set before ShareImageTask starts, because it
                            // reads them from the adapter. No separator follows cache or compress:
                            // if downloadPath is /d and the guessed name is a.jpg, cachePath
                            // becomes /d/cachea.jpg.
                            this.adapter.cachePath = BrowserConfig.downloadPath + "/cache" + BrowserUtils.guessFileName(MsgListAdapter.currentMsg.getOriginal_pic());
                            this.adapter.compressPath = BrowserConfig.downloadPath + "/compress" + BrowserUtils.guessFileName(MsgListAdapter.currentMsg.getOriginal_pic());
                            new Thread(new ShareImageTask(this)).start();
                            return;
                        } else {
                            ToastManager.getInstance().showLong(this.adapter.context, this.adapter.context.getResources().getString(R.string.info_from_pc_image_share_image_toast_msg));
                            return;
                        }
                    } else if (MsgListAdapter.currentMsg.getType().equals("page")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_html_share");
                        // An empty content is replaced by the title on the shared message itself,
                        // so the change stays on currentMsg.
                        if (TextUtils.isEmpty(MsgListAdapter.currentMsg.getContent())) {
                            MsgListAdapter.currentMsg.setContent(MsgListAdapter.currentMsg.getTitle());
                        }
                        ShareUtil2.shareFile(this.adapter.context, MsgListAdapter.currentMsg.getTitle(), MsgListAdapter.currentMsg.getContent(), MsgListAdapter.currentMsg.getUrl(), appIconPath, 8);
                        return;
                    } else {
                        return;
                    }
                case 136183811: // delete
                    Logger.debug("infoFromPCAdapter", "delete one info from pc.");
                    if (MsgListAdapter.currentMsg.getType().equals("img")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_pic_del");
                    } else if (MsgListAdapter.currentMsg.getType().equals("txt")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_word_del");
                    } else if (MsgListAdapter.currentMsg.getType().equals("page")) {
                        UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_html_del");
                    }
                    // Performs the same deletion as DeleteClickListener, but on currentMsg and
                    // without touching the popup. The list is updated and redrawn before deleteMsg
                    // is called.
                    this.adapter.requesting = true;
                    this.adapter.msgList.remove(MsgListAdapter.currentMsg);
                    this.adapter.notifyDataSetChanged();
                    this.adapter.deleteMsg(MsgListAdapter.currentMsg);
                    return;
                default:
                    return;
            }
        }
    }
}
