package com.qihoo.browser.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.DownloadAdapter;
import unnamed.DownloadStarter;
import unnamed.DownloadDialogController;
import unnamed.DownloadClickListener;
import unnamed.DownloadConfirmListener;
import unnamed.DownloadEventListener;
import unnamed.DownloadItemLongClickListener;
import unnamed.DownloadManager;
import unnamed.DownloadTaskInfo;
import unnamed.DownloadTouchListener;
import unnamed.EditModeClickListener;
import unnamed.EditTextTouchListener;
import unnamed.InstallSecurityAppClickListener;
import unnamed.NetworkStateUtils;
import unnamed.ToggleSelectClickListener;
import unnamed.TouchDragListener;
import unnamed.TouchStateListener;

/**
 * The download manager screen: the provider's downloads (running ones, then finished ones) in a
 * list whose rows pause/resume, open or install, a long press for redownload/delete, and an edit
 * mode (primary button) to select rows and delete them.
 */
public class DownloadActivity extends BaseActivity {
    private DownloadAdapter adapter;
    private ListView listView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView countText;
    private TextView bottomText;
    private TextView emptyView;
    private BaseDialog inputDialog;
    private boolean pendingClose;
    private boolean inEditMode;
    private boolean downloadPending;
    private boolean pauseLabelShown;
    private float touchOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_downloads);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.download_hint);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        countText = new TextView(this);
        bottomText = new TextView(this);
        primaryButton = new TextView(this);
        secondaryButton = new TextView(this);
        primaryButton.setText(R.string.bm_edit);
        secondaryButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE); // a tap target only while it has its words (edit mode)
        for (TextView view : new TextView[]{countText, bottomText, primaryButton, secondaryButton}) {
            view.setPadding(24, 24, 24, 24);
            bar.addView(view);
        }
        root.addView(bar);
        setContentView(root);

        adapter = new DownloadAdapter(this, listView);
        adapter.setCallback(new DownloadStarter(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        listView.setOnTouchListener(new DownloadTouchListener(this));
        bar.setOnTouchListener(new TouchStateListener(this));
        root.setOnTouchListener(new TouchDragListener(this));
        primaryButton.setOnClickListener(new EditModeClickListener(this));
        secondaryButton.setOnClickListener(new DownloadClickListener(this));
        bottomText.setOnClickListener(new ToggleSelectClickListener(this));
        if (adapter.getCount() == 0) {
            showEmptyView();
        }
        // The menu's "new downloads" mark is cleared once the list has been seen.
        DownloadDialogController.getInstance().updateDownloadState(this, false);
    }

    @Override
    protected void onDestroy() {
        adapter.close();
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        super.onDestroy();
    }

    // ---- what the adapter asks of the screen ----

    /** Back to the plain list after a bulk action. */
    public void showIdleState(boolean refresh) {
        switchToNormalMode();
        if (refresh) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshList(boolean refresh) {
        showIdleState(refresh);
    }

    public void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /** Everything was deleted. */
    public void showEmptyState() {
        switchToNormalMode();
        showEmptyView();
    }

    /** Some rows were deleted, others remain. */
    public void showListState() {
        switchToNormalMode();
        hideEmptyView();
    }

    /** Edit mode: rows get check boxes. */
    public void showFinishedState() {
        adapter.setEditMode(true);
        setCountText(0);
        adapter.notifyDataSetChanged();
    }

    public void switchToNormalMode() {
        adapter.clearSelection();
        adapter.setEditMode(false);
        primaryButton.setText(R.string.bm_edit);
        primaryButton.setEnabled(true);
        secondaryButton.setVisibility(View.GONE);
        countText.setText("");
        bottomText.setText("");
        bottomText.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
        bottomText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** With rows checked the second button redownloads them, else it checks them all. */
    public void setCountText(int count) {
        countText.setText(String.valueOf(count));
        secondaryButton.setText(count > 0 ? R.string.download_retry : R.string.edit_mode_click_listener_2);
    }

    public void enableButtons() {
        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);
    }

    // ---- what the screen's listeners read and set ----

    public static DownloadAdapter getAdapter(DownloadActivity activity) {
        return activity.adapter;
    }

    public static Context getContext(DownloadActivity activity) {
        return activity;
    }

    public static TextView getPrimaryButton(DownloadActivity activity) {
        return activity.primaryButton;
    }

    public static TextView getSecondaryButton(DownloadActivity activity) {
        return activity.secondaryButton;
    }

    public static boolean isSecondaryLabelDefault(DownloadActivity activity) {
        return !activity.adapter.isAnyChecked();
    }

    public static boolean isSecondaryLabelRetry(DownloadActivity activity) {
        return activity.adapter.isAnyChecked();
    }

    public static boolean isPrimaryLabelDefault(DownloadActivity activity) {
        return !activity.adapter.isEditMode();
    }

    public static boolean isPauseLabelShown(DownloadActivity activity) {
        return activity.pauseLabelShown;
    }

    public static boolean isPendingClose(DownloadActivity activity) {
        return activity.pendingClose;
    }

    public static void setPendingClose(DownloadActivity activity, boolean pendingClose) {
        activity.pendingClose = pendingClose;
    }

    public static boolean isInEditMode(DownloadActivity activity) {
        return activity.inEditMode;
    }

    public static void setInEditMode(DownloadActivity activity, boolean inEditMode) {
        activity.inEditMode = inEditMode;
    }

    public static boolean isDownloadPending(DownloadActivity activity) {
        return activity.downloadPending;
    }

    public static void setDownloadPending(DownloadActivity activity, boolean downloadPending) {
        activity.downloadPending = downloadPending;
    }

    public static float getTouchOffset(DownloadActivity activity) {
        return activity.touchOffset;
    }

    public static void setTouchOffset(DownloadActivity activity, float touchOffset) {
        activity.touchOffset = touchOffset;
    }

    public static BaseDialog getInputDialog(DownloadActivity activity) {
        return activity.inputDialog;
    }

    /** Long press on a row: redownload (1) or delete (2). */
    public static void showPopupMenu(final DownloadActivity activity, final DownloadTaskInfo task, int x, int y) {
        if (task == null) {
            return;
        }
        View anchor = activity.listView;
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.download_retry);
        menu.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.delete_task);
        final DownloadEventListener listener = new DownloadEventListener(activity);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                listener.onMenuAction(item.getItemId(), task);
                return true;
            }
        });
        menu.show();
    }

    /** Asks for the file name of a download, then starts it. */
    public static void showDownloadDialogFor(DownloadActivity activity, String url, String fileName,
                                             String contentDisposition, String mimeType, long contentLength,
                                             String userAgent) {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitle(R.string.download_dialog_title);
        EditText name = new EditText(activity);
        name.setSingleLine(true);
        name.setText(fileName);
        activity.downloadPending = false;
        name.setOnTouchListener(new EditTextTouchListener(activity, name));
        dialog.setCustomView(name);
        dialog.setPositiveButton(R.string.ok, new DownloadConfirmListener(activity, name, url, contentDisposition,
                mimeType, contentLength, userAgent));
        dialog.setNegativeButtonDismiss(R.string.cancel);
        activity.inputDialog = dialog;
        dialog.show();
    }

    /** The security app isn't there: offer to download it. */
    public static void showRedownloadDialog(DownloadActivity activity) {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitle(R.string.download_dialog_title);
        dialog.setMessageRes(R.string.download_open_or_redownload_message);
        dialog.setPositiveButton(R.string.ok, new InstallSecurityAppClickListener(activity));
        dialog.setNegativeButtonDismiss(R.string.cancel);
        dialog.show();
    }

    /** Adds the download; with Wi-Fi only set and no Wi-Fi it waits paused until Wi-Fi comes. */
    public static long startDownload(Context context, String url, String fileName, String contentDisposition,
                                     String mimeType, long contentLength, String userAgent, boolean wifiOnly) {
        long id = DownloadDialogController.getInstance().addDownloadTask(context, fileName, fileName, null, url,
                userAgent, mimeType, false, contentDisposition, 1, contentLength, null, null, false, 0, -1);
        if (id > 0 && wifiOnly && !NetworkStateUtils.isWifi(context)) {
            DownloadManager.pauseDownload(context, id);
        }
        return id;
    }
}
