package com.qihoo.browser.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.BrowserSettings;
import unnamed.ConfirmSelectedPathListener;
import unnamed.DismissPathDialogListener;
import unnamed.DismissSecondDialogListener;
import unnamed.FileBrowser;
import unnamed.FileItemClickListener;
import unnamed.NewFolderClickListener;
import unnamed.PathCancelListener;
import unnamed.PathItemClickListener;
import unnamed.ResultWithParamClickListener;
import unnamed.ScrollToEndRunnable;
import unnamed.SelectExternalStorageListener;
import unnamed.SelectRootPathListener;

/**
 * Picks the download folder: a folder list with the path as a row of steps above it, a new-folder
 * button, and OK/cancel. With "changeDir" the choice becomes the default download folder and the
 * pending download ("downloadParam") goes back to the caller; else the folder is returned as "dir".
 */
public class DownloadPathSelectorActivity extends BaseActivity {
    private FileBrowser browser;
    private DownloadParam downloadParam;
    private boolean changeDir;
    private HorizontalScrollView pathScroll;
    private LinearLayout pathBar;
    private BaseDialog infoDialog;
    private BaseDialog sdWarningDialog;
    private BaseDialog fixPathDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.advancedpref_download_path);
        changeDir = getIntent().getBooleanExtra("changeDir", false);
        downloadParam = getIntent().getParcelableExtra("downloadParam");
        String start = getIntent().getStringExtra("path");
        if (start == null || !new File(start).isDirectory()) {
            start = BrowserSettings.getInstance().getDownloadPath();
        }
        if (start == null || !new File(start).isDirectory()) {
            start = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathScroll = new HorizontalScrollView(this);
        pathBar = new LinearLayout(this);
        pathScroll.addView(pathBar);
        root.addView(pathScroll);
        LinearLayout tools = new LinearLayout(this);
        tools.addView(button("/", new SelectRootPathListener(this)));
        tools.addView(button(getString(R.string.add_favorites_folder_item), new NewFolderClickListener(this)));
        root.addView(tools);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout footer = new LinearLayout(this);
        footer.addView(button(getString(R.string.ok), new ConfirmSelectedPathListener(this)));
        footer.addView(button(getString(R.string.cancel), changeDir ? new ResultWithParamClickListener(this) : new PathCancelListener(this, true)));
        root.addView(footer);
        setContentView(root);

        browser = new FileBrowser(this, list, true);
        list.setOnItemClickListener(new FileItemClickListener(this));
        navigateTo(start);
    }

    private TextView button(CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(listener);
        return view;
    }

    /** Shows the folder and its path steps (each step goes back to that folder). */
    public void navigateTo(String path) {
        browser.loadDirectory(path, true);
        pathBar.removeAllViews();
        String step = "";
        for (String part : path.split("/")) {
            if (part.length() == 0 && step.length() > 0) {
                continue;
            }
            step = part.length() == 0 ? "/" : (step.endsWith("/") ? step : step + "/") + part;
            TextView view = new TextView(this);
            view.setText(part.length() == 0 ? "/" : part + " >");
            view.setPadding(12, 12, 12, 12);
            view.setTag(step);
            view.setOnClickListener(new PathItemClickListener(this));
            pathBar.addView(view);
        }
        pathScroll.post(new ScrollToEndRunnable(this));
    }

    @Override
    protected void onDestroy() {
        for (BaseDialog dialog : new BaseDialog[]{infoDialog, sdWarningDialog, fixPathDialog}) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    // ---- what the screen's listeners read ----

    public static FileBrowser getPathBrowser(DownloadPathSelectorActivity activity) {
        return activity.browser;
    }

    public static DownloadParam getDownloadParam(DownloadPathSelectorActivity activity) {
        return activity.downloadParam;
    }

    public static boolean isChangeDirMode(DownloadPathSelectorActivity activity) {
        return activity.changeDir;
    }

    public static Context getContext(DownloadPathSelectorActivity activity) {
        return activity;
    }

    public static HorizontalScrollView getPathScroll(DownloadPathSelectorActivity activity) {
        return activity.pathScroll;
    }

    public static InputMethodManager getInputMethodManager(DownloadPathSelectorActivity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static BaseDialog getInfoDialog(DownloadPathSelectorActivity activity) {
        return activity.infoDialog;
    }

    public static void setInfoDialog(DownloadPathSelectorActivity activity, BaseDialog dialog) {
        activity.infoDialog = dialog;
    }

    public static BaseDialog getSdWarningDialog(DownloadPathSelectorActivity activity) {
        return activity.sdWarningDialog;
    }

    public static BaseDialog getFixPathDialog(DownloadPathSelectorActivity activity) {
        return activity.fixPathDialog;
    }

    /** The app's own folder on a volume, the one place there it may write. */
    private static String appDir(DownloadPathSelectorActivity activity, String volumeRoot) {
        return volumeRoot + (volumeRoot.endsWith("/") ? "" : "/") + "Android/data/" + activity.getPackageName() + "/files";
    }

    public static boolean isInAppDirStatic(DownloadPathSelectorActivity activity, String path) {
        return path.contains("/Android/data/" + activity.getPackageName() + "/files");
    }

    public static void ensureDirStatic(DownloadPathSelectorActivity activity, String path) {
        new File(path).mkdirs();
    }

    /** A removable card was picked: offer the app's own folder on it. */
    public static void showSdWarningStatic(DownloadPathSelectorActivity activity, String volumeRoot) {
        String root = volumeRoot.endsWith("/") ? volumeRoot : volumeRoot + "/";
        new File(appDir(activity, root)).mkdirs();
        activity.sdWarningDialog = new BaseDialog(activity);
        activity.sdWarningDialog.setTitle(R.string.download_dialog_title);
        activity.sdWarningDialog.setMessage(appDir(activity, root));
        activity.sdWarningDialog.setPositiveButton(R.string.ok, new SelectExternalStorageListener(activity, root));
        activity.sdWarningDialog.setNegativeButton(R.string.cancel, new DismissSecondDialogListener(activity));
        activity.sdWarningDialog.show();
    }

    /** A folder of a removable card outside the app's own: it can't be written. */
    public static void showFixPathStatic(DownloadPathSelectorActivity activity, String volumeRoot) {
        activity.fixPathDialog = new BaseDialog(activity);
        activity.fixPathDialog.setTitle(R.string.dir_readonly);
        activity.fixPathDialog.setMessage(appDir(activity, volumeRoot));
        activity.fixPathDialog.setPositiveButton(R.string.ok, new DismissPathDialogListener(activity));
        activity.fixPathDialog.show();
    }
}
