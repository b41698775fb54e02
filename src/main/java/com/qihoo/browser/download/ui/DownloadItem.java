/*
 * Renders one download row: a progress circle, title, file-type icon, info and speed text, an
 * action icon and an edit-mode toggle. bindTask copies sizes and status from a DownloadTaskInfo
 * and a cursor row into fields, then picks one of three layouts: the cloud layout when the task
 * has a positive cloud id, the finished layout for status 8, and otherwise the in-progress layout
 * with sizes and speed. Later calls such as setEditMode, applyTheme and showTaskState read the
 * stored status field, so bindTask should run first. setProgressStyle decides which progress child
 * and which action image are visible.
 */
package com.qihoo.browser.download.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qihoo.browser.R;

import unnamed.DownloadCursorColumns;
import unnamed.DownloadTaskInfo;
import unnamed.BrowserUtils;
import unnamed.FileSizeFormatter;
import unnamed.FileUtils;
import unnamed.OfflineTasks;

public class DownloadItem extends RelativeLayout {
    private Context context;
    public CircleProgress progressView;
    public ToggleButton checkBox;
    public TextView titleView;
    public TextView speedView;
    public TextView infoView;
    public ImageView actionIconView;
    public ImageView fileIconView;
    /**
     * Byte counts, filled by bindTask or updateProgress; a value of 0 or less is treated as
     * unknown by the text builders below.
     */
    public long totalSize = 0;
    public long downloadedSize = 0;
    /**
     * Integer status code; getStatusText maps 1, 2, 4, 8, 16 and 32 to pending, connecting,
     * failed, complete, paused and canceled.
     */
    public int status;
    private View overlayView;
    public FrameLayout progressContainer;

    public DownloadItem(Context context) {
        super(context);
        init(context);
    }

    public DownloadItem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // itemHeight is static, so the dimension is read only by the first instance built while it
        // is still -1, and all rows share it.
        if (itemHeight == -1) {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.download_item_height);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up only once inflation finishes, so every method that uses
        // them depends on this having run.
        progressContainer = (FrameLayout) findViewById(R.id.progress_container);
        progressView = (CircleProgress) findViewById(R.id.progress);
        titleView = (TextView) findViewById(R.id.title);
        fileIconView = (ImageView) findViewById(R.id.file_icon);
        infoView = (TextView) findViewById(R.id.tv_info);
        speedView = (TextView) findViewById(R.id.speed);
        checkBox = (ToggleButton) findViewById(R.id.checkbox);
        actionIconView = (ImageView) findViewById(R.id.action);
        overlayView = findViewById(R.id.rl_overlay);
    
    }

    public void updateProgress(long progress, long total) {
        totalSize = total;
        downloadedSize = progress;
        // Progress is an integer percent taken with long division, for example 50 of 200 bytes
        // gives 100*50/200 = 25. A total of 0 or less shows 0 rather than dividing by zero.
        progressView.setMainProgress(totalSize > 0 ? (int) (100 * downloadedSize / totalSize) : 0);
        progressView.postInvalidate();
    }

    private boolean isStopped() {
        // 16 and 32 are the paused and canceled codes, which get the muted info colour and no
        // progress circle.
        return status == 16 || status == 32;
    }

    public void applyTheme(boolean nightMode) {
        if (nightMode) {
            checkBox.setButtonDrawable(R.drawable.download_night_cb_checked_selector);
            setBackgroundResource(R.drawable.download_item_night_background);
        } else {
            checkBox.setButtonDrawable(R.drawable.download_day_cb_checked_selector);
            setBackgroundResource(R.drawable.download_item_background);
        }
        int titleTextColor = getResources().getColor(nightMode ? R.color.download_item_title_night : R.color.download_item_title_color);
        boolean stopped = isStopped();
        // A stopped row gets the cancel info colour in both day and night mode. Only running rows
        // switch between the day and night info colours.
        int infoTextColor = getResources().getColor(nightMode ? stopped ? R.color.download_item_cancel_info_color : R.color.download_item_info_night : stopped ? R.color.download_item_cancel_info_color : R.color.download_item_info_color);
        titleView.setTextColor(titleTextColor);
        infoView.setTextColor(infoTextColor);
        int speedTextColor = getResources().getColor(nightMode ? R.color.download_item_info_night : R.color.download_item_info_color);
        speedView.setTextColor(speedTextColor);
    }

    /**
     * The order matters: totalSize, downloadedSize and status are stored before branching because
     * updateDownloadingState, updateProgress and setFileIcon read these fields rather than the
     * task.
     */
    public void bindTask(DownloadTaskInfo task, Cursor cursor) {
        totalSize = task.getTotalSize();
        // The cursor row is chosen by the value of task.getReason(), and bytesSoFar is read from
        // that row.
        cursor.moveToPosition(task.getReason());
        downloadedSize = cursor.getLong(DownloadCursorColumns.getInstance().bytesSoFarColumn);
        status = task.getStatus();
        // Any exception thrown while reading or setting the display name is swallowed, so the rest
        // of the row is still bound.
        try {
            titleView.setText(task.getDisplayName());
        } catch (Exception e) {
        }

        // Status 8 (complete) and cloud tasks skip the speed and progress text. Every other status
        // builds the in-progress text from the cursor.
        if (status == 8 || hasTotalSize(task)) {
            updateProgressState(task);
        } else {
            updateDownloadingState(task, cursor);
        }
        setFileIcon(task);
    }

    private boolean hasTotalSize(DownloadTaskInfo task) {
        // Returns true only for a positive cloud id. The task's size is not checked here.
        return task.getCloudId() > 0;
    }

    private void setFileIcon(DownloadTaskInfo task) {
        // The icon comes from the local file name's extension first. The display name's extension
        // is used only when the local name has none. Both lookups lowercase the key, so "APK" and
        // "apk" match the same entry.
        String localFilename = task.getLocalFilename();
        String extension = BrowserUtils.getFileExtension(localFilename);
        if (TextUtils.isEmpty(extension)) {
            String name = task.getDisplayName();
            String displayExtension = BrowserUtils.getFileExtension(name);
            if (TextUtils.isEmpty(displayExtension) || !FileUtils.extensionIcons.containsKey(displayExtension.toLowerCase())) {
                fileIconView.setImageResource(R.drawable.icon_file);
            } else {
                fileIconView.setImageResource(FileUtils.extensionIcons.get(displayExtension.toLowerCase()));
            }
        } else {
            if (!FileUtils.extensionIcons.containsKey(extension.toLowerCase())) {
                fileIconView.setImageResource(R.drawable.icon_file);
            } else if ("apk".equals(extension.toLowerCase()) && status == 8) {
                Drawable icon = FileUtils.loadAppIcon(context, task.getLocalFilename());
                if(icon != null) {
                    fileIconView.setImageDrawable(icon);
                }
                else {
                    fileIconView.setImageResource(FileUtils.extensionIcons.get(extension.toLowerCase()));
                }
            } else {
                fileIconView.setImageResource(FileUtils.extensionIcons.get(extension.toLowerCase()));
            }
        }
    }

    private static float itemHeight = -1;

    private void updateProgressState(DownloadTaskInfo task) {
        // Speed and progress are hidden before choosing a layout. Neither branch below shows them
        // again, because both end in setProgressStyle(5).
        progressView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        // 根据云离线状况，更改状态
        if (hasTotalSize(task)) {
            showCloudDownloading(task);
        } else {
            updateUnknownSizeState(task);
        }
    }

    private void updateDownloadingState(final DownloadTaskInfo task, final Cursor cursor) {
        // Any cloud icon left on the title by an earlier binding of this recycled row is removed
        // here.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        updateIconByStatus();
        cursor.moveToPosition(task.getReason());

        // Speed is shown only while status is 2. In other states the speed text keeps whatever was
        // last set, and setEditMode hides it for stopped or failed rows.
        if (status == 2) {
            String speed = formatSpeed(task, cursor);
            speedView.setText(speed + "/s");
        }

        String statusText = getStatusText(status, task, cursor);
        StringBuffer buffer = new StringBuffer(statusText);
        // Sizes are appended only for rows that are not paused or canceled and have at least one
        // known size. For example, 512 of 1024 bytes gives the status text, two spaces, the
        // formatted 512, a slash and the formatted 1024, and sets progress to 50.
        if (status != 16
                && status != 32 && (downloadedSize > 0 || totalSize > 0)) {
            progressView.setVisibility(View.VISIBLE);
            buffer.append("  " + FileSizeFormatter.formatSize(downloadedSize));
            buffer.append("/");
            buffer.append(FileSizeFormatter.formatSize(totalSize));

            updateProgress(downloadedSize, totalSize);
        }
        infoView.setText(buffer.toString());
    }

    private String formatSpeed(final DownloadTaskInfo task, final Cursor cursor) {
        // The rate is read from the cursor row that updateDownloadingState just moved to. It is
        // not computed from the stored sizes.
        long downloadSpeedBytesPerSecond = cursor.getLong(DownloadCursorColumns.getInstance().downloadSpeedColumn);
        String speed = FileSizeFormatter.formatFileSize(downloadSpeedBytesPerSecond);
        return speed;
    }

    private void updateUnknownSizeState(DownloadTaskInfo task) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Builds the finished-row text: the uppercased extension and three spaces when there is an
        // extension, then the formatted size. The size falls back to downloadedSize when totalSize
        // is 0 or less.
        String extension = BrowserUtils.getFileExtension(task.getLocalFilename());
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(extension.toUpperCase())) {
            buffer.append(extension.toUpperCase());
            buffer.append("   ");
        }
        // Files whose total was never reported still show how many bytes were actually received.
        long size = totalSize > 0 ? totalSize : downloadedSize;
        buffer.append(FileSizeFormatter.formatFileSize(size));
        infoView.setText(buffer.toString());
        setProgressStyle(5);
    }

    public void showCloudDownloading(DownloadTaskInfo task) {
        // The two leading spaces separate the title from the cloud icon set on its left.
        titleView.setText("  " + task.getDisplayName());
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cloud_small, 0, 0, 0);
        // Cloud message 2007 replaces the whole title with the ban string, and the info text is
        // left untouched.
        if (task.getCloudMsg() == 2007) {
            titleView.setText(context.getString(R.string.cloud_download_ban));
        } else {
            // 根据云离线状态
            if (task.getCloudStatus() == 3) {
                long sz = totalSize > 0 ? totalSize : downloadedSize;
                infoView.setText(FileSizeFormatter.formatFileSize(sz));
            } else {
                String statusMessage = OfflineTasks.getStatusMessage(context, task.getCloudStatus());
                infoView.setText(statusMessage);
            }
        }
        setCloudDownloadingIcon(task);
        setProgressStyle(5);
    }

    private void setCloudDownloadingIcon(DownloadTaskInfo task) {
        int iconId;
        // For cloud rows the file-type icon slot is reused for a stop image when cloud status is
        // 4, and for a start image otherwise.
        switch (task.getCloudStatus()) {
        case 4:
            iconId = R.drawable.bottombar_download_stop_selector;
            break;
        default:
            iconId = R.drawable.bottombar_download_icon_start_selector;
        }
        fileIconView.setImageResource(iconId);
    }

    private void updateIconByStatus() {
        // Maps status to a setProgressStyle position: 2 gives the green pause style, 1, 4 and 16
        // give grey restart styles. Status 8, 32 or any other code leaves the progress views as
        // they were.
        switch (status) {
        case 16:
            setProgressStyle(2);
            break;
        case 2:
            setProgressStyle(0);
            break;
        case 1:
            setProgressStyle(3);
            break;
        case 4:
            setProgressStyle(1);
            break;
        }
    }

    /**
     * Returns an empty string for any unlisted status, so callers can always append to the result.
     */
    private String getStatusText(int status, DownloadTaskInfo task, Cursor cur) {
        int textId = 0;
        switch (status) {
        case 4:
            // Failure reason 3 gets the out-of-space message. Every other reason gets the generic
            // failure message.
            cur.moveToPosition(task.getReason());
            int errorStatus = cur.getInt(DownloadCursorColumns.getInstance().reasonColumn);
            switch (errorStatus) {
            case 3:
                textId = R.string.fail_for_space;
                break;
            default:
                textId = R.string.download_failed;
                break;
            }

            break;
        case 16:
            textId = R.string.download_paused;
            break;
        case 1:
            textId = R.string.download_pending;
            break;
        case 2:
            textId = R.string.download_conecting;
            break;
        case 8:
            textId = R.string.download_complete;
            break;
        case 32:
            textId = R.string.download_canceled;
            break;
        default:
            break;
        }
        String text = "";
        if (textId != 0) {
            text = context.getResources().getString(textId);
        }
        return text;
    }

    public void setEditMode(DownloadTaskInfo task, boolean isEdit) {
        // The toggle is not focusable, and its checked state follows task.isSelected() on every
        // call, including when it is hidden.
        checkBox.setFocusable(false);
        checkBox.setChecked(task.isSelected());
        if (isEdit) {
            checkBox.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            // Outside edit mode, the layout is chosen from the stored status. Finished rows hide
            // progress, paused and canceled rows show only the overlay, and every other row shows
            // the progress circle and action icon, with speed hidden only for failures.
            if (status == 8) {
                progressContainer.setVisibility(View.GONE);
                speedView.setVisibility(View.GONE);
            } else if (status == 16 || status == 32) {
                progressContainer.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                actionIconView.setVisibility(View.GONE);
            } else {
                overlayView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                actionIconView.setVisibility(View.VISIBLE);
                if (status == 4) {
                    speedView.setVisibility(View.GONE);
                } else {
                    speedView.setVisibility(View.VISIBLE);
                }
                progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showTaskState(final DownloadTaskInfo task) {
        // Resets the row to a zero-progress state. Status 2 shows the pending text with a pause
        // icon, status 4 shows the failed text with a restart icon, and any other status keeps the
        // current info text.
        if (status == 2) {
            infoView.setText(context.getString(R.string.download_pending));
            actionIconView.setImageResource(R.drawable.tbdownload_pause_btn_normal);
        } else if (status == 4) {
            infoView.setText(context.getString(R.string.download_failed));
            actionIconView.setImageResource(R.drawable.tbdownload_restart_btn_normal);
        }

        StringBuffer buffer = new StringBuffer(infoView.getText());
        long fileTotalBytes = task.getContentLength();
        if (status != 16) {
            // A positive content length appends "  0B/" and the formatted total. A length of
            // exactly -1 appends the unknown-size string instead. Any other value adds nothing.
            if (fileTotalBytes > 0) {
                progressView.setVisibility(View.VISIBLE);
                buffer.append("  0B");
                buffer.append("/").append(FileSizeFormatter.formatSize(fileTotalBytes));
                infoView.setText(buffer);
            } else if (fileTotalBytes == -1) {
                progressView.setVisibility(View.VISIBLE);
                buffer.append("  0B");
                buffer.append("/").append(context.getResources().getString(R.string.download_file_unknown_size));
                infoView.setText(buffer);
            }
        }
        progressView.setMainProgress(0);
        progressView.postInvalidate();

        // This check reads the task's own status, not the stored field, and shows the action icon
        // only for non-cloud tasks.
        if (task.getCloudId() == 0 && task.getStatus() != 16) {
            actionIconView.setVisibility(View.VISIBLE);
        }

        speedView.setVisibility(View.GONE);
    }

    public void showPendingState(final DownloadTaskInfo task) {
        actionIconView.setImageResource(R.drawable.tbdownload_pause_btn_normal);
        actionIconView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.postInvalidate();
        speedView.setVisibility(View.GONE);
    }

    private void setProgressStyle(int pos) {
        // Every child of the progress container is hidden first, so only the selected style's
        // views end up visible. Position 5, or any value not handled below, leaves the whole
        // container hidden.
        ViewGroup group = (ViewGroup) findViewById(R.id.progress_container);
        group.setVisibility(View.GONE);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
        switch (pos) {
        case 0:
            group.setVisibility(View.VISIBLE);
            group.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            ((CircleProgress) group.findViewById(R.id.progress)).setPaintColor(0xff05b031);
            actionIconView.setVisibility(View.VISIBLE);
            actionIconView.setImageResource(R.drawable.tbdownload_pause_btn_normal);
            break;
        case 1:
        // Positions 1 to 3 share the grey circle and restart icon. Only position 0 uses the green
        // circle with a pause icon.
        case 2:
        case 3:
            group.setVisibility(View.VISIBLE);
            group.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            ((CircleProgress) group.findViewById(R.id.progress)).setPaintColor(0xffacadad);
            actionIconView.setVisibility(View.VISIBLE);
            actionIconView.setImageResource(R.drawable.tbdownload_restart_btn_normal);
            break;
        }
    }
}
