package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A folder list on a ListView: loadDirectory fills it with the folders (and, unless foldersOnly,
 * the files) of a path, folders first by name; opening an item enters a folder or opens a file.
 */
public class FileBrowser {
    public static String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    final Object lock = new Object();
    final Handler handler = new RefreshHandler(this);
    final ListView listView;
    final Context context;
    final boolean foldersOnly;
    final FileListAdapter adapter;
    FileItem selectedItem;
    public String currentPath = defaultPath;
    public ArrayList<FileItem> items = new ArrayList<FileItem>();

    public FileBrowser(Context context, ListView listView, boolean foldersOnly) {
        this.context = context;
        this.listView = listView;
        this.foldersOnly = foldersOnly;
        this.adapter = new FileListAdapter(context, new FileListState(items, null, currentPath), 0);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public String getParentPath(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "/" : parent.getAbsolutePath();
    }

    /** Lists path (an unreadable path leaves the list empty) and shows it. */
    public void loadDirectory(String path, boolean notify) {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (foldersOnly && !child.isDirectory()) {
                    continue;
                }
                String ext = MimeTypeMap.getFileExtensionFromUrl(child.getName());
                list.add(new FileItem(child.getName(), child.getAbsolutePath(), FileListAdapter.getFileType(ext, child),
                        child.isDirectory() ? "" : String.valueOf(child.length()), child.isDirectory(), child.isHidden()));
            }
        }
        Collections.sort(list, new FileNameComparator(this));
        synchronized (lock) {
            currentPath = path;
            items = list;
            adapter.setFileList(new FileListState(list, null, path));
        }
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }

    static void refresh(FileBrowser browser, boolean notify) {
        browser.loadDirectory(browser.getCurrentPath(), notify);
    }

    static void openItemAt(FileBrowser browser, int position) {
        if (position < 0 || position >= browser.items.size()) {
            return;
        }
        FileItem item = browser.items.get(position);
        browser.selectedItem = item;
        if (item.isDirectory()) {
            browser.loadDirectory(item.getPath(), true);
        } else {
            openFile(browser.context, item.getPath());
        }
    }

    /** Opens a file in the app that handles its type; packages go to the installer. */
    public static void openFile(Context context, String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(new File(path).getName().replace(' ', '_'));
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if ("apk".equalsIgnoreCase(ext)) {
            DownloadDialogController.getInstance().installApk(context, path, "application/vnd.android.package-archive");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(DownloadDialogController.contentUriOf(context, path), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastManager.getInstance().showToast(context, com.qihoo.browser.R.string.open_file_download);
        }
    }

    /** Where the storage volumes are mounted. */
    public static String getStorageRootPath() {
        return new File(defaultPath).getParent();
    }

    /** How many storage volumes the app can write to. */
    public static int getStorageCount() {
        File[] dirs = AppGlobals.appContext.getExternalFilesDirs(null);
        int count = 0;
        for (File dir : dirs) {
            if (dir != null) {
                count++;
            }
        }
        return count;
    }
}
