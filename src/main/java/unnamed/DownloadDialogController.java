package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadParam;

import java.io.File;

/**
 * Starts downloads: the confirm dialog (file name, folder) for a page's download, the direct forms
 * the menus, updater and plug-ins use, and opening a downloaded APK for install. Every form ends in
 * a row of the download provider, which DownloadService then fetches.
 */
public class DownloadDialogController {
    private static DownloadDialogController instance;
    public static BroadcastReceiver loginReceiver;
    BaseDialog dialog;
    int downX;
    int upX;
    boolean editing;
    boolean downloadAdded;

    public static DownloadDialogController getInstance() {
        if (instance == null) {
            instance = new ApkInstaller();
        }
        return instance;
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        editing = false;
    }

    // ---- the confirm dialog ----

    public void showDownloadDialog(Activity activity, DownloadParam param) {
        showDownloadDialog(activity, fileNameOf(param), BrowserSettings.getInstance().getDownloadPath(), param);
    }

    public void showDownloadDialog(DownloadParam param, Activity activity) {
        showDownloadDialog(activity, param);
    }

    /** Another name for a file that is there already; it goes to the download folder. */
    public void showDownloadDialog(Activity activity, String fileName, String filePath, String fileUrl) {
        release();
        dialog = new BaseDialog(activity);
        dialog.setTitle(R.string.download_rename);
        EditText nameView = new EditText(activity);
        nameView.setId(R.id.edittext);
        nameView.setSingleLine(true);
        nameView.setText(fileName);
        dialog.setCustomView(nameView);
        dialog.setPositiveButton(R.string.ok, new RenameDownloadClickListener(this, nameView, activity,
                new DownloadParam(fileUrl, null, null, null, -1L)));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));
        dialog.show();
    }

    private void showDownloadDialog(Activity activity, String fileName, String folder, DownloadParam param) {
        release();
        dialog = new BaseDialog(activity);
        dialog.setTitle(R.string.download_dialog_title);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText nameView = new EditText(activity);
        nameView.setId(R.id.edittext);
        nameView.setSingleLine(true);
        nameView.setText(fileName);
        EditText folderView = new EditText(activity);
        folderView.setSingleLine(true);
        folderView.setText(folder);
        folderView.setOnTouchListener(new PathSelectTouchListener(this, folderView, activity, folderView, param));
        content.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(folderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCustomView(content);
        dialog.setPositiveButton(R.string.ok, new SaveDownloadClickListener(this, nameView, false, folderView, param));
        dialog.setNeutralButton(R.string.offline_download, new DownloadConfirmClickListener(this, nameView, activity, param));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));
        dialog.show();
    }

    static String fileNameOf(DownloadParam param) {
        return URLUtil.guessFileName(param.url, param.contentDisposition, param.mimeType);
    }

    // ---- the forms callers start a download with ----

    /** A page's download: asks for name and folder first. */
    public void startDownload(Activity activity, ActionListener tabListener, String url, String userAgent,
                              String contentDisposition, String mimeType, boolean silent, long contentLength) {
        DownloadParam param = new DownloadParam(url, userAgent, contentDisposition, mimeType, contentLength);
        if (silent || activity == null) {
            startDownload(AppGlobals.appContext, param, null, BrowserSettings.getInstance().getDownloadPath(), true);
        } else {
            showDownloadDialog(activity, param);
        }
    }

    public void startDownload(Activity activity, String fileName, String url, String userAgent, String mimeType,
                              boolean silent, long contentLength) {
        DownloadParam param = new DownloadParam(url, userAgent, null, mimeType, contentLength);
        if (silent || activity == null) {
            startDownload(AppGlobals.appContext, param, fileName, BrowserSettings.getInstance().getDownloadPath(), true);
        } else {
            showDownloadDialog(activity, fileName, BrowserSettings.getInstance().getDownloadPath(), param);
        }
    }

    /** Straight into the provider; name null means the one the address suggests. */
    public long startDownload(Context context, DownloadParam param, String fileName, String folder, boolean notify) {
        String name = TextUtils.isEmpty(fileName) ? fileNameOf(param) : fileName;
        long id = addDownloadTask(context, name, name, null, param.url, param.userAgent, param.mimeType, false,
                param.contentDisposition, 1, param.contentLength, folder, null, false, 0, -1);
        if (notify) {
            notifyDownloadAdded(context, true);
        }
        return id;
    }

    /** From the folder picker: false asks again with the new folder. */
    public void startDownload(DownloadParam param, boolean silent, Activity activity) {
        if (silent) {
            startDownload(AppGlobals.appContext, param, null, BrowserSettings.getInstance().getDownloadPath(), true);
        } else {
            showDownloadDialog(activity, param);
        }
    }

    public void startDownload(DownloadParam param, Activity activity) {
        showDownloadDialog(activity, param);
    }

    /** Update packages: key is kept as the row's description. */
    public long startDownload(Context context, String key, String url, String fileName, String userAgent, String title,
                              String mimeType, int listVisibility) {
        long id = addDownloadTask(context, fileName, title, null, url, userAgent, mimeType, false, null, 1, -1L,
                null, null, true, listVisibility, -1);
        if (key != null && id > 0) {
            ContentValues values = new ContentValues();
            values.put("description", key);
            context.getContentResolver().update(ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, id), values, null, null);
        }
        return id;
    }

    /** Task-wall apps: the app id goes with the row and its completion broadcast. */
    public long startDownload(Context context, String url, String fileName, int appId, String packageName) {
        String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, null, "application/vnd.android.package-archive") : fileName;
        return addDownloadTask(context, name, name, null, url, null, "application/vnd.android.package-archive", false,
                null, 1, -1L, null, null, false, 0, appId);
    }

    public void startDownloadTask(Activity activity, DownloadParam param, String fileName, boolean notify) {
        startDownload(activity, param, fileName, BrowserSettings.getInstance().getDownloadPath(), notify);
    }

    /** A file of that name is there already: delete it and fetch again, or choose another name. */
    public void startDownloadToPath(Context context, DownloadParam param, String fileName, String folder, boolean notify) {
        File file = new File(folder, fileName);
        Activity activity = AppGlobals.currentActivity;
        if (!file.exists() || activity == null) {
            startDownload(context, param, fileName, folder, notify);
            return;
        }
        BaseDialog prompt = new BaseDialog(activity);
        prompt.setTitle(R.string.download_dialog_title);
        prompt.setMessageRes(R.string.download_file_exists);
        prompt.setPositiveButton(R.string.ok, new DeleteFileClickListener(file, context,
                DownloadManager.getIdsByUri(context, param.url), param.url, fileName, folder, null,
                param.contentLength, param.userAgent, param.mimeType));
        prompt.setNegativeButton(R.string.download_rename, new DownloadPromptClickListener(this, activity, fileName, folder, param.url));
        prompt.show();
    }

    public long downloadFile(Context context, String fileName, String url, String userAgent, String mimeType,
                             boolean hidden, long contentLength) {
        String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, null, mimeType) : fileName;
        return addDownloadTask(context, name, name, null, url, userAgent, mimeType, hidden, null, 1, contentLength,
                null, null, false, 0, -1);
    }

    /** Saved for sharing: kept out of the list, mime type marks what to do when it is done. */
    public long downloadForShare(Context context, String mimeType, String url, String fileName, String userAgent,
                                 String title, String folder, int visibility) {
        return addDownloadTask(context, fileName, title, null, url, userAgent, mimeType, true, null, visibility, -1L,
                folder, null, false, 1, -1);
    }

    public long addOfflineTask(Context context, String fileName, String url, String taskUrl, long taskId, long taskSize,
                               String taskHash) {
        long id = addDownloadTask(context, fileName, fileName, null, taskUrl, null, null, false, null, 1, taskSize,
                null, null, false, 0, -1);
        if (id > 0) {
            ContentValues values = new ContentValues();
            values.put("cloud_id", taskId);
            values.put("mediaprovider_uri", url);
            values.put("description", taskHash);
            context.getContentResolver().update(ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, id), values, null, null);
        }
        return id;
    }

    public long enqueueDownload(Context context, String fileName, String title, String cookies, String url,
                                String userAgent, String mimeType, boolean hidden, String contentDisposition,
                                int visibility, long contentLength, String folder, String referer, boolean overwrite) {
        return addDownloadTask(context, fileName, title, cookies, url, userAgent, mimeType, hidden, contentDisposition,
                visibility, contentLength, folder, referer, overwrite, 0, -1);
    }

    /**
     * Adds a pending row: the file is folder/fileName (folder defaults to the download folder), an
     * existing file of that name gets a "(n)" suffix unless overwrite. visibility is the
     * notification's, listVisibility 1 keeps the row out of the download list. Returns the row id,
     * -1 when the provider refused it.
     */
    public long addDownloadTask(Context context, String fileName, String title, String cookies, String url,
                                String userAgent, String mimeType, boolean hidden, String contentDisposition,
                                int visibility, long contentLength, String folder, String referer, boolean overwrite,
                                int listVisibility, int taskId) {
        if (TextUtils.isEmpty(url)) {
            return -1L;
        }
        String dir = TextUtils.isEmpty(folder) ? BrowserSettings.getInstance().getDownloadPath() : folder;
        String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, contentDisposition, mimeType) : fileName;
        File file = new File(dir, name);
        if (!overwrite) {
            int dot = name.lastIndexOf('.');
            for (int n = 1; file.exists(); n++) {
                file = new File(dir, dot > 0 ? name.substring(0, dot) + "(" + n + ")" + name.substring(dot) : name + "(" + n + ")");
            }
        } else if (file.exists()) {
            file.delete();
        }
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("hint", "file://" + file.getAbsolutePath());
        values.put("title", TextUtils.isEmpty(title) ? file.getName() : title);
        values.put("file_show_name", file.getName());
        values.put("mimetype", mimeType);
        values.put("useragent", userAgent);
        values.put("cookiedata", cookies);
        values.put("referer", referer);
        values.put("visibility", hidden ? 2 : visibility);
        values.put("total_bytes", contentLength);
        values.put("content_length", contentLength);
        values.put("download_list_visibility", listVisibility);
        if (taskId > 0) {
            values.put("taskId", taskId);
        }
        values.put("status", 190);
        values.put("lastmod", System.currentTimeMillis());
        Uri row = context.getContentResolver().insert(Assertions.CONTENT_URI, values);
        if (row == null) {
            return -1L;
        }
        DownloadEngine.getInstance().ensureStarted();
        return ContentUris.parseId(row);
    }

    public void updateDownloadState(Context context, boolean added) {
        notifyDownloadAdded(context, added);
    }

    /** Remembers that the list has something new (the menu shows it) and says so. */
    public void notifyDownloadAdded(Context context, boolean added) {
        downloadAdded = added;
        if (added) {
            ToastManager.getInstance().showToast(context, R.string.download_toast);
        }
    }

    // ---- install ----

    public void installApk(Context context, String path, String mimeType) {
        installApk(context, path, mimeType, -1);
    }

    /** Opens the system installer on a downloaded package, through the provider's row for it. */
    public void installApk(Context context, String path, String mimeType, int appId) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastManager.getInstance().showToast(context, R.string.open_file_download);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUriOf(context, path), TextUtils.isEmpty(mimeType) ? "application/vnd.android.package-archive" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CrashLogger.error("DownloadDialogController", "no installer: " + e);
        }
    }

    /** all_downloads/<id> of the row holding the file (DownloadProvider serves it), else a file uri. */
    public static Uri contentUriOf(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(Assertions.ALL_DOWNLOADS_URI, new String[]{"_id"},
                "_data = ?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(Assertions.ALL_DOWNLOADS_URI, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }
}
