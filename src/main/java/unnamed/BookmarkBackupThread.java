/*
 * Background thread that copies bookmark data into external export directories and reports to the
 * activity's handler with a what=1 message. Type 0 copies the browser.db database to the local
 * export folder, sets arg1 to the copy result and sets arg2 to 0. Type 1 copies the user's
 * bookmark database and its change database into the login export folder, plus its .bak file when
 * one exists, and sets both arg1 and arg2 to 1. Any other type copies nothing and sends no
 * message.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.qihoo.browser.activity.AboutAndFeedbackActivity;
import com.qihoo.browser.util.StringUtil;

import java.io.File;

/**
 * 书签备份线程，拷贝文件
 */
public class BookmarkBackupThread extends Thread {
    final AboutAndFeedbackActivity activity;
    final int type;
    final String userId;
    public BookmarkBackupThread(AboutAndFeedbackActivity activity, int type, String userId) {
        this.activity = activity;
        this.type = type;
        this.userId = userId;
    }
    @Override
    public void run() {
        if (this.type == 0) {
            File dbFile = AboutAndFeedbackActivity.getContext(activity).getApplicationContext().getDatabasePath("browser.db");
            File exportFile = new File(BrowserPaths.localBookmarkDir, "local_bookmark.bak");
            File exportDir = new File(BrowserPaths.localBookmarkDir);
            // mkdir creates only the last directory level, so the parent data directory must
            // already exist.
            if (exportDir != null && !exportDir.exists()) {
                exportDir.mkdir();
            }
            boolean success = FileUtils2.copyFile(dbFile, exportFile);
            Message message = AboutAndFeedbackActivity.getHandler(activity).obtainMessage();
            message.what = 1;
            message.arg1 = success ? 1 : 0;
            message.arg2 = 0;
            AboutAndFeedbackActivity.getHandler(activity).sendMessage(message);
        } else if (this.type == 1) {
            File exportFile = new File(BrowserPaths.loginBookmarkDir);
            if (exportFile != null && !exportFile.exists()) {
                exportFile.mkdir();
            }
            // Per-user file names embed the MD5 of userId, so each account has its own database in
            // the private bookmark directory.
            File file = new File(AboutAndFeedbackActivity.getContext(activity).getApplicationContext().getDir("bookmark", Context.MODE_PRIVATE),
                String.format("qihoo_mobile_bookmark.%s.db", new Object[] {StringUtil.MD5Encode(userId)}));
            FileUtils2.copyFile(file, new File(BrowserPaths.loginBookmarkDir, "mobile_bookmark.bak"));
            File changeFile = AboutAndFeedbackActivity.getContext(activity).getApplicationContext().getDatabasePath("datachange_" + StringUtil.MD5Encode(userId) + ".db");
            FileUtils2.copyFile(changeFile, new File(BrowserPaths.loginBookmarkDir, "change_bookmark.bak"));
            if (file != null) {
                File bakFile = new File(file.getPath() + ".bak");
                if (bakFile != null && bakFile.exists()) {
                    FileUtils2.copyFile(bakFile, new File(BrowserPaths.loginBookmarkDir, "bak_bookmark.bak"));
                }
            }
            Message message = AboutAndFeedbackActivity.getHandler(activity).obtainMessage();
            message.what = 1;
            // Reported as success whatever the individual copy results above were.
            message.arg1 = 1;
            message.arg2 = 1;
            AboutAndFeedbackActivity.getHandler(activity).sendMessage(message);
        }
    }
}
