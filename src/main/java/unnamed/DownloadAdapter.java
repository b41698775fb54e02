/*
 * Feeds a ListView of download tasks read from a cursor, split into two sections, each with a
 * counted header row. rebuildLists walks the cursor and sorts visible rows into completedTasks and
 * pendingTasks, storing each row's cursor position on its task. getCount, getView and the get*View
 * helpers then map list positions onto those lists, and getView records the task shown at each
 * position so clicks can find it. Clicks either toggle selection in edit mode or route by status
 * to pause, resume, restart, open or redownload actions, some behind confirmation dialogs on
 * mobile data. CursorLoadHandler replaces the cursor and moves the observers across.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.download.ui.DownloadActivity;
import com.qihoo.browser.download.ui.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    Context context;
    /**
     * Shared with CursorLoadHandler, which closes and replaces it; the row positions stored on
     * tasks refer to this cursor.
     */
    Cursor cursor;
    /**
     * Registered on the cursor and also called directly by CursorLoadHandler after a swap.
     */
    TaskListObserver dataSetObserver;
    private CursorContentObserver contentObserver;
    private DownloadRequestListener callback;
    private View pendingHeaderView;
    private View completedHeaderView;
    private boolean nightMode;
    /**
     * Filled by getView as rows are drawn and cleared by rebuildLists, so it only holds positions
     * rendered since the last rebuild; header positions are never stored.
     */
    private HashMap<Integer, DownloadTaskInfo> itemsByPosition;
    private boolean editMode;
    /**
     * The constructor's context cast to DownloadActivity, so the adapter must be created with that
     * activity.
     */
    DownloadActivity activity;
    /**
     * Kept by updateCheckedCount and compared with totalCount in updateHeader; selectAll and
     * deselectAll assign it outright.
     */
    private int checkedCount;
    private List<DownloadTaskInfo> completedTasks;
    List<DownloadTaskInfo> pendingTasks;
    /**
     * Sum of both list sizes, not counting header rows.
     */
    int totalCount;

    public DownloadAdapter(Context context, ListView listView) {
        super();
        this.completedTasks = new ArrayList<DownloadTaskInfo>();
        this.pendingTasks = new ArrayList<DownloadTaskInfo>();
        this.itemsByPosition = new HashMap<Integer, DownloadTaskInfo>();
        this.editMode = false;
        this.checkedCount = 0;
        this.context = context;
        this.activity = (DownloadActivity)this.context;
        this.cursor = DownloadCursorColumns.getInstance().queryRecentDownloads();
        this.contentObserver = new CursorContentObserver(this);
        this.dataSetObserver = new TaskListObserver(this);
        // Any exception here, including the one a null cursor causes at the first register call,
        // leaves the adapter empty with totalCount 0.
        try {
            this.cursor.registerContentObserver(this.contentObserver);
            this.cursor.registerDataSetObserver(this.dataSetObserver);
            // Column indexes must be bound before rebuildLists reads rows by them.
            DownloadCursorColumns.getInstance().bindColumns(this.cursor);
            this.rebuildLists();
            this.totalCount = this.pendingTasks.size() + this.completedTasks.size();
        }
        catch(Exception ex) {
            this.totalCount = 0;
            this.itemsByPosition.clear();
            this.completedTasks.clear();
            this.pendingTasks.clear();
        }
    }

    @Override  // android.widget.BaseAdapter
    public Object getItem(int position) {
        return this.getTask(position);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Must run after bindColumns and again whenever the cursor contents change.
     */
    final void rebuildLists() {
        // Selection is carried across the rebuild by cursor position, so it survives only for rows
        // that keep their positions.
        ArrayList<Integer> ids = this.collectCheckedIds();
        this.itemsByPosition.clear();
        this.completedTasks.clear();
        this.pendingTasks.clear();
        this.cursor.moveToFirst();
        // Every row is visited; when the visibility column index is -1, no row is skipped.
        while(!this.cursor.isAfterLast()) {
            // Rows flagged as hidden from the download list are skipped
            if(DownloadCursorColumns.getInstance().downloadListVisibilityColumn == -1
                    || this.cursor.getInt(DownloadCursorColumns.getInstance().downloadListVisibilityColumn) != 1) {
                int position = this.cursor.getPosition();
                int status = this.cursor.getInt(DownloadCursorColumns.getInstance().statusColumn);
                int cloudId = this.cursor.getInt(DownloadCursorColumns.getInstance().cloudIdColumn);
                DownloadTaskInfo task = DownloadCursorColumns.getInstance().buildTask(this.cursor);
                if(ids.contains(Integer.valueOf(position))) {
                    task.setSelected(true);
                }

                // setReason stores the row's cursor position; collectCheckedIds, deleteSelected,
                // redownload and openOrRedownload read it back with getReason to revisit the row.
                task.setReason(position);
                // Only rows with a status other than 8 and cloudId 0 go to completedTasks; status
                // 8 or any nonzero cloudId sends a row to pendingTasks, e.g. status 8 with cloudId
                // 0 lands in pendingTasks.
                if(status != 8 && cloudId == 0) {
                    this.completedTasks.add(task);
                }
                else {
                    this.pendingTasks.add(task);
                }
            }

            this.cursor.moveToNext();
        }

        this.totalCount = this.pendingTasks.size() + this.completedTasks.size();
    }

    /**
     * Returns the cursor positions of selected tasks, completed list first, or an empty list when
     * nothing is selected.
     */
    final ArrayList<Integer> collectCheckedIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        if(this.completedTasks.size() > 0) {
            for(DownloadTaskInfo task : this.completedTasks) {
                if(task.isSelected()) {
                    ids.add(task.getReason());
                }
            }
        }

        if(this.pendingTasks.size() > 0) {
            for(DownloadTaskInfo task : this.pendingTasks) {
                if(task.isSelected()) {
                    ids.add(task.getReason());
                }
            }
        }

        return ids;
    }

    /**
     * The result arrives later through CursorLoadHandler, not before this method returns.
     */
    final void queryData() {
        DownloadCursorLoader.getInstance().loadAsync(new CursorLoadHandler(this));
    }

    private View bindItem(DownloadItem item, DownloadTaskInfo task) {
        item.bindTask(task, this.cursor);
        return item;
    }

    /**
     * The view is inflated once and reused; the label is the list size in parentheses, e.g. "(3)",
     * and the Pair's task is null because a header has no task.
     */
    private Pair<View, DownloadTaskInfo> createCompletedHeader() {
        if(this.completedHeaderView == null) {
            this.completedHeaderView = LayoutInflater.from(this.context).inflate(R.layout.download_completed_header_view, null);
        }

        TextView tv = (TextView)this.completedHeaderView.findViewById(R.id.create_completed_header_tv);
        StringBuilder label = new StringBuilder();
        label.append("(");
        label.append(this.completedTasks.size());
        label.append(")");
        tv.setText(((CharSequence)label.toString()));
        return new Pair(this.completedHeaderView, null);
    }

    private Pair<View, DownloadTaskInfo> createPendingHeader() {
        if(this.pendingHeaderView == null) {
            this.pendingHeaderView = LayoutInflater.from(this.context).inflate(R.layout.download_pending_header_view, null);
        }

        TextView tv = (TextView)this.pendingHeaderView.findViewById(R.id.create_pending_header_tv);
        StringBuilder label = new StringBuilder();
        label.append("(");
        label.append(this.pendingTasks.size());
        label.append(")");
        tv.setText(((CharSequence)label.toString()));
        return new Pair(this.pendingHeaderView, null);
    }

    /**
     * Used when only pendingTasks has rows: position 0 is the header and position p maps to
     * pendingTasks[p - 1].
     */
    private Pair<View, DownloadTaskInfo> getPendingView(int position, DownloadItem item) {
        if(position == 0) {
            return this.createPendingHeader();
        }

        DownloadTaskInfo task = this.pendingTasks.get(position - 1);
        View view = this.bindItem(item, task);
        return new Pair<View, DownloadTaskInfo>(view, task);
    }

    /**
     * Used when only completedTasks has rows: position 0 is the header and rows run in reverse, so
     * with 3 tasks position 1 shows index 2 and position 3 shows index 0.
     */
    private Pair<View, DownloadTaskInfo> getCompletedView(int position, DownloadItem item) {
        if(position == 0) {
            return this.createCompletedHeader();
        }

        DownloadTaskInfo task = this.completedTasks.get(this.completedTasks.size() - position);
        View view = this.bindItem(item, task);
        return new Pair<View, DownloadTaskInfo>(view, task);
    }

    /**
     * Layout with both sections: the completed header at 0, completed rows in reverse at 1..c, the
     * pending header at c + 1, and pending rows from c + 2. With c = 3 and 2 pending, position 1
     * gives completedTasks[2], position 4 the pending header, and position 6 pendingTasks[1].
     */
    private Pair<View, DownloadTaskInfo> getMixedView(int position, DownloadItem item) {
        int completedCount = this.completedTasks.size();
        int pendingCount = this.pendingTasks.size();
        if(position == 0 && completedCount > 0) {
            return this.createCompletedHeader();
        }

        if(completedCount + 1 == position && pendingCount > 0) {
            return this.createPendingHeader();
        }

        DownloadTaskInfo task = null;
        if(completedCount > 0 && position < completedCount + 1) {
            task = this.completedTasks.get(this.completedTasks.size() - position);
        } else if(pendingCount > 0 && position < pendingCount + completedCount + 2) {
            task = this.pendingTasks.get(position - completedCount - 2);
        }

        View view = this.bindItem(item, task);
        return new Pair<View, DownloadTaskInfo>(view, task);
    }

    /**
     * Returns null when both lists are empty; getCount is then 0, so the ListView asks for no
     * views.
     */
    private Pair<View, DownloadTaskInfo> getViewForPosition(int position, DownloadItem item) {
        int completedCount = this.completedTasks.size();
        int pendingCount = this.pendingTasks.size();
        if(pendingCount == 0 && completedCount > 0) {
            return this.getCompletedView(position, item);
        }

        if(completedCount == 0 && pendingCount > 0) {
            return this.getPendingView(position, item);
        }

        return completedCount > 0 && pendingCount > 0 ? this.getMixedView(position, item) : null;
    }

    /**
     * Builds the clear dialog from ids fetched by status, independent of the loaded lists;
     * SelectAllCallback shows the empty state when it completes.
     */
    public void showClearDialog() {
        long[] completedIds = DownloadManager.getIdsByStatus(this.context, false);
        long[] pendingIds = DownloadManager.getIdsByStatus(this.context, true);
        DialogUtil.buildClearDownloadDialog(this.context, completedIds, pendingIds, new SelectAllCallback(this), true);
    }

    /**
     * A null task is ignored. The id goes into one of two lists depending on whether the status is
     * 8, and both lists are passed on to deleteTasks.
     */
    public void deleteTask(DownloadTaskInfo task) {
        if(task != null) {
            ArrayList<Long> pendingIds = new ArrayList<Long>();
            ArrayList<Long> completedIds = new ArrayList<Long>();
            if(task.getStatus() == 8) {
                completedIds.add(task.getId());
            } else {
                pendingIds.add(task.getId());
            }

            this.deleteTasks(pendingIds, completedIds);
        }
    }

    /**
     * Ids are read from the cursor at each selected task's stored position, so the cursor must
     * still match the lists.
     */
    public void deleteSelected() {
        ArrayList<Long> pendingIds = new ArrayList<Long>();
        ArrayList<Long> completedIds = new ArrayList<Long>();
        for(DownloadTaskInfo task : this.completedTasks) {
            if(task.isSelected()) {
                this.cursor.moveToPosition(task.getReason());
                completedIds.add(this.cursor.getLong(DownloadCursorColumns.getInstance().idColumn));
            }
        }

        for(DownloadTaskInfo task : this.pendingTasks) {
            if(task.isSelected()) {
                this.cursor.moveToPosition(task.getReason());
                pendingIds.add(this.cursor.getLong(DownloadCursorColumns.getInstance().idColumn));
            }
        }

        this.deleteTasks(completedIds, pendingIds);
    }

    /**
     * Copies the second list into the array given to the dialog first and the first list into the
     * array given second. The callback records the current row total so DeleteResultRunnable can
     * choose between the list and empty states.
     */
    private void deleteTasks(ArrayList<Long> pendingIds, ArrayList<Long> completedIds) {
        long[] pendingArray = new long[completedIds.size()];
        long[] completedArray = new long[pendingIds.size()];
        for (int i = 0; i < completedIds.size(); i++) {
            pendingArray[i] = completedIds.get(i).longValue();
        }
        for (int i = 0; i < pendingIds.size(); i++) {
            completedArray[i] = pendingIds.get(i).longValue();
        }
        int deleteCount = this.pendingTasks.size() + this.completedTasks.size();
        DialogUtil.buildClearDownloadDialog(this.context, pendingArray, completedArray, new DeleteCompletionCallback(this, deleteCount, pendingArray, completedArray), false);
    }

    /**
     * Exceptions, such as registering an observer twice, are logged rather than thrown.
     */
    public void registerObservers() {
        try {
            if(this.cursor != null) {
                this.cursor.registerContentObserver(this.contentObserver);
                this.cursor.registerDataSetObserver(this.dataSetObserver);
            }
        }
        catch(Exception e) {
            CrashLogger.debug("DownloadAdapter", e.getMessage());
        }
    }

    /**
     * Unregistering an observer that is not registered throws, and that exception is only logged.
     */
    public void unregisterObservers() {
        try {
            if(this.cursor != null) {
                this.cursor.unregisterContentObserver(this.contentObserver);
                this.cursor.unregisterDataSetObserver(this.dataSetObserver);
            }
        }
        catch(Exception e) {
            CrashLogger.debug("DownloadAdapter", e.getMessage());
        }
    }

    /**
     * Observers are removed before the cursor is closed, in the same order as in
     * CursorLoadHandler.
     */
    public void close() {
        this.unregisterObservers();
        if(this.cursor != null) {
            this.cursor.close();
        }
    }

    /**
     * Sorts the rows at the given cursor positions by cloudId: rows with cloudId above 0 are
     * paused and the rest restarted. If exactly one row is to be restarted and its status is 2 or
     * its total size is -1, it is redownloaded as a new task instead.
     */
    void deleteByPositions(ArrayList<Integer> positions) {
        ArrayList<Long> cloudIdList = new ArrayList<Long>();
        ArrayList<Long> idList = new ArrayList<Long>();
        // Holds the last position whose row is to be restarted; it is read only when exactly one
        // such row exists.
        int restartPos = -1;
        for (int pos : positions) {
            this.cursor.moveToPosition(pos);
            long cloudId = this.cursor.getLong(DownloadCursorColumns.getInstance().cloudIdColumn);
            long downloadId = this.cursor.getLong(DownloadCursorColumns.getInstance().idColumn);
            if (cloudId > 0L) {
                idList.add(downloadId);
            } else {
                cloudIdList.add(downloadId);
                restartPos = pos;
            }
        }
        long[] completedArray = new long[cloudIdList.size()];
        int i = 0;
        for (long l : cloudIdList) {
            completedArray[i] = l;
            i += 1;
        }
        long[] pendingArray = new long[idList.size()];
        i = 0;
        for (long l : idList) {
            pendingArray[i] = l;
            i += 1;
        }
        // E.g. positions [4] with cloudId 0 and status 2: completedArray is [id], so
        // redownloadTask runs and the array is emptied to skip restartDownloads.
        if (completedArray.length == 1) {
            this.cursor.moveToPosition(restartPos);
            int status = this.cursor.getInt(DownloadCursorColumns.getInstance().statusColumn);
            long totalSize = this.cursor.getLong(DownloadCursorColumns.getInstance().totalSizeColumn);
            if (status == 2 || totalSize == -1L) {
                this.redownloadTask(restartPos, completedArray[0]);
                completedArray = new long[0];
            }
        }
        if (completedArray.length > 0) {
            DownloadManager.getInstance().restartDownloads(completedArray);
        }
        if (pendingArray.length > 0) {
            DownloadManager.getInstance().pauseDownloads(pendingArray);
        }
    }

    /**
     * Reads title, URI, user agent, media type and size from the row; the new download is
     * requested before the old record is deleted by id.
     */
    private void redownloadTask(int position, long id) {
        this.cursor.moveToPosition(position);
        String title = this.cursor.getString(DownloadCursorColumns.getInstance().titleColumn);
        String uri = this.cursor.getString(DownloadCursorColumns.getInstance().uriColumn);
        String userAgent = this.cursor.getString(DownloadCursorColumns.getInstance().userAgentColumn);
        String mediaType = this.cursor.getString(DownloadCursorColumns.getInstance().mediaTypeColumn);
        long totalSize = this.cursor.getLong(DownloadCursorColumns.getInstance().totalSizeColumn);
        ApkInstaller.getInstance().requestDownload(this.context, title, uri, userAgent, mediaType, false, totalSize);
        DownloadManager.deleteByIds(this.context, new long[]{id});
    }

    /**
     * Off mobile data, the selected rows are acted on at once and the idle state is shown; on
     * mobile data, a confirmation dialog carries the REDOWNLOAD action with no single task.
     */
    public void redownloadSelected() {
        if(!ApnUtils.isMobileActive(this.context)) {
            this.deleteByPositions(this.collectCheckedIds());
            this.activity.showIdleState(true);
            return;
        }

        this.showConfirm(TaskAction.REDOWNLOAD, null);
    }

    /**
     * Same as redownloadSelected for one task, using its stored cursor position; a null task does
     * nothing.
     */
    public void redownload(DownloadTaskInfo task) {
        if(task != null) {
            if(!ApnUtils.isMobileActive(this.context)) {
                ArrayList<Integer> ids = new ArrayList<Integer>();
                ids.add(task.getReason());
                this.deleteByPositions(ids);
                this.activity.showIdleState(true);
                return;
            }

            this.showConfirm(TaskAction.REDOWNLOAD, task);
        }
    }

    public void setCallback(DownloadRequestListener callback) {
        this.callback = callback;
    }

    /**
     * Each non-empty list adds its size plus one header, e.g. 3 completed and 2 pending give 4 + 3
     * = 7; two empty lists give 0.
     */
    @Override  // android.widget.BaseAdapter
    public int getCount() {
        int completedCount = this.completedTasks.size();
        int pendingCount = this.pendingTasks.size();
        int count = 0;
        if(completedCount != 0) {
            count = completedCount + 1;
        }

        return pendingCount != 0 ? count + (pendingCount + 1) : count;
    }

    /**
     * Returns null for headers and for positions not drawn since the last rebuild.
     */
    public DownloadTaskInfo getTask(int position) {
        return this.itemsByPosition.get(Integer.valueOf(position));
    }

    @Override  // android.widget.Adapter
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only DownloadItem views are reused; a header view passed as convertView is discarded and a
     * new item inflated.
     */
    private DownloadItem toDownloadItem(View convertView) {
        if(convertView != null && (convertView instanceof DownloadItem)) {
            return (DownloadItem) convertView;
        }

        return (DownloadItem)LayoutInflater.from(this.context).inflate(R.layout.download_item, null);
    }

    @Override  // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItem downloadItem = this.toDownloadItem(convertView);
        Pair<View, DownloadTaskInfo> viewPair = this.getViewForPosition(position, downloadItem);
        View view = viewPair.first;
        DownloadTaskInfo task = viewPair.second;
        // Header rows get the theme background and are returned without being recorded in
        // itemsByPosition.
        if(!(view instanceof DownloadItem)) {
            this.setItemBackground(view);
            return view;
        }

        this.itemsByPosition.put(position, task);
        // A new listener is attached on every bind, so the checkbox reports the position the view
        // currently shows.
        downloadItem.checkBox.setOnClickListener(new ItemClickDispatcher(this, ((AdapterView)parent), convertView, position));
        downloadItem.setEditMode(task, this.editMode);
        // A total size of -1 and status 1 each add an extra state display on top of the edit-mode
        // binding.
        if(downloadItem.totalSize == -1) {
            downloadItem.showTaskState(task);
        }

        if(downloadItem.status == 1) {
            downloadItem.showPendingState(task);
        }

        downloadItem.applyTheme(this.nightMode);
        return downloadItem;
    }

    /**
     * Night mode uses a color resource; otherwise a fixed light gray is parsed.
     */
    private void setItemBackground(View view) {
        if(this.nightMode) {
            view.setBackgroundResource(R.color.frame_background_bg_color_night);
            return;
        }

        view.setBackgroundColor(Color.parseColor("#eeeff0"));
    }

    /**
     * Checks run in order, so when checkedCount equals totalCount, including both being 0, only
     * the first branch runs.
     */
    private void updateHeader() {
        if(this.checkedCount == this.totalCount) {
            this.activity.hideKeyboard();
            return;
        }

        if(this.checkedCount > 0) {
            this.activity.setBottomText(this.activity.getResources().getString(R.string.update_header_download));
            return;
        }

        if(this.checkedCount == 0) {
            this.activity.switchToNormalMode();
        }
    }

    /**
     * Flips the task's selection and keeps checkedCount in step, raising it when the task was
     * unselected and lowering it otherwise. Buttons stay enabled while any task is selected, and
     * normal mode returns once none are. A null task does nothing.
     */
    private void toggleTask(DownloadTaskInfo task) {
        boolean selected = true;
        if(task != null) {
            boolean newSelected = task.isSelected();
            this.updateCheckedCount(!newSelected);
            if(newSelected) {
                selected = false;
            }

            task.setSelected(selected);
            this.updateHeader();
            this.activity.setCountText(this.checkedCount);
            if(this.isAnyChecked()) {
                this.activity.enableButtons();
            }
            else {
                this.activity.switchToNormalMode();
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Routes a cloud task by cloud status: 1 and 2 do nothing, and 3 asks to confirm the download.
     * Any other status marks the record pending; when the task also has a positive cloudId and
     * cloud status 4, it starts a retry with FileOpenCallback.
     */
    private void openTask(DownloadItem item, DownloadTaskInfo task) {
        int status = task.getCloudStatus();
        switch(status) {
            case 1:
            case 2: {
                break;
            }
            case 3: {
                YunpanLauncher.showDownloadConfirm(this.context, this.callback, task.getDisplayName(), task.getMediaType(), task.getUserAgent(), item.totalSize);
                break;
            }
            default: {
                DownloadManager.markCloudPending(this.context, task.getId());
                if(task.getCloudId() > 0 && task.getCloudStatus() == 4) {
                    OfflineTasks.startRetry(this.context, task.getCloudId(), new FileOpenCallback(this, task));
                }
            }
        }
    }

    /**
     * Without any network, only a toast is shown. On mobile data the action runs directly only if
     * both mobile-download checks pass; otherwise a PAUSE confirmation is shown. On other networks
     * it runs directly.
     */
    void pauseOrResume(DownloadTaskInfo task) {
        if(!ApnUtils.isAnyNetworkConnected(this.context)) {
            ToastManager.getInstance().showToast(this.context, this.context.getString(R.string.cloud_tab_and_visit_handle_task_result_show_2));
            return;
        }

        if(ApnUtils.isMobileActive(this.context) && AppState.isMobileDownloadConfirmed() && DeviceUtils.isMobileDownloadEnabled()) {
            this.openFile(task);
            return;
        }

        if(ApnUtils.isMobileActive(this.context)) {
            this.showConfirm(TaskAction.PAUSE, task);
            return;
        }

        this.openFile(task);
    }

    /**
     * A size of -1 resumes at once. Otherwise a null local filename or a file absent from disk
     * shows a toast and marks the download failed, while an existing file leads to a resume.
     */
    private void openFile(DownloadTaskInfo task) {
        if(task.getTotalSize() == -1) {
            DownloadManager.resumeDownload(this.context, task.getId());
            return;
        }

        String path = task.getLocalFilename();
        if(path == null) {
            ToastManager.getInstance().showToast(this.context, this.context.getString(R.string.open_file_download_2));
            DownloadManager.failDownload(this.context, task.getId());
            return;
        }

        File file = new File(path);
        if(file != null && !file.exists()) {
            ToastManager.getInstance().showToast(this.context, this.context.getString(R.string.open_file_download_2));
            DownloadManager.failDownload(this.context, task.getId());
            return;
        }

        DownloadManager.resumeDownload(this.context, task.getId());
    }

    /**
     * The positive button hands the action and task to TaskActionClickListener; the dialog is
     * shown through showOnce under the key "mobile_net_tips".
     */
    private void showConfirm(TaskAction action, DownloadTaskInfo task) {
        BaseDialog dialog = new BaseDialog(this.context);
        dialog.setTitle(R.string.download_show_confirm_dialog_title);
        dialog.setMessageRes(R.string.download_show_confirm_message);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new TaskActionClickListener(this, action, task));
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        dialog.showOnce("mobile_net_tips");
    }

    /**
     * Any nonzero cloudId goes to openTask. Otherwise the item's status picks the action: 1
     * pauses, 2 pauses or first shows a dialog when acceptRange is not 1, 4 goes through
     * pauseOrResume, 8 opens or offers a redownload, and 16 and 32 restart. Other statuses do
     * nothing.
     */
    private void handleAction(DownloadItem item, DownloadTaskInfo task) {
        if(task.getCloudId() != 0) {
            this.openTask(item, task);
            return;
        }

        switch(item.status) {
            case 1: {
                DownloadManager.pauseDownload(this.context, task.getId());
                break;
            }
            case 2: {
                if(task.getAcceptRange() != 1) {
                    this.showResumeDialog(task);
                    break;
                }

                DownloadManager.pauseDownload(this.context, task.getId());
                break;
            }
            case 4: {
                this.pauseOrResume(task);
                break;
            }
            case 8: {
                this.openOrRedownload(task);
                break;
            }
            case 16: {
                DownloadManager.getInstance().restartDownload(task.getId());
                break;
            }
            case 32: {
                DownloadManager.getInstance().restartDownload(task.getId());
            }
        }
    }

    /**
     * The positive button passes the task to DuplicateTaskClickListener.
     */
    private void showResumeDialog(DownloadTaskInfo task) {
        BaseDialog dialog = new BaseDialog(this.context);
        dialog.setTitle(R.string.download_show_confirm_dialog_title);
        dialog.setMessageRes(R.string.download_show_resume_dialog_message);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new DuplicateTaskClickListener(this, task));
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        dialog.showOnce("cannot_support_resume");
    }

    /**
     * Headers are not DownloadItem views and are ignored, and positions with no recorded task do
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!(view instanceof DownloadItem)) {
            return;
        }

        DownloadTaskInfo task = this.itemsByPosition.get(Integer.valueOf(position));
        if(task != null) {
            if(this.editMode) {
                this.toggleTask(task);
                return;
            }

            this.handleAction(((DownloadItem)view), task);
        }
    }

    /**
     * Moves the cursor to the task's stored position and reads the local URI there; an empty value
     * only shows a toast.
     */
    private void openOrRedownload(DownloadTaskInfo task) {
        this.cursor.moveToPosition(task.getReason());
        String filePath = this.cursor.getString(DownloadCursorColumns.getInstance().localUriColumn);
        if(TextUtils.isEmpty(filePath)) {
            ToastManager.getInstance().showToast(this.context, R.string.download_open_or_redownload_toast);
            return;
        }

        File file = new File(filePath.substring("file://".length()));
        if(!file.exists()) {
            BaseDialog dialog = new BaseDialog(this.context);
            dialog.setTitle(R.string.download_show_confirm_dialog_title);
            dialog.setMessageRes(R.string.download_open_or_redownload_message_2);
            dialog.setPositiveButton(R.string.dialog_util_show_update_hint_builder_ok, new DeleteTaskClickListener(this, task));
            dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
            dialog.showOnce("redownload");
            return;
        }
        // The full URI, prefix included, is passed to the opener.
        FileBrowser.openFile(this.context, filePath);
    }

    /**
     * Counts once per task whatever its previous state, so selectAll and deselectAll overwrite
     * checkedCount afterwards, while clearSelection keeps the adjusted value.
     */
    private void setCompletedChecked(boolean checked) {
        Iterator<DownloadTaskInfo> iterator = this.completedTasks.iterator();
        while(iterator.hasNext()) {
            this.updateCheckedCount(checked);
            iterator.next().setSelected(checked);
        }
    }

    private void setPendingChecked(boolean checked) {
        Iterator<DownloadTaskInfo> iterator = this.pendingTasks.iterator();
        while(iterator.hasNext()) {
            this.updateCheckedCount(checked);
            iterator.next().setSelected(checked);
        }
    }

    public void selectAll() {
        this.setCompletedChecked(true);
        this.setPendingChecked(true);
        this.checkedCount = this.totalCount;
        this.activity.setCountText(this.checkedCount);
        this.notifyDataSetChanged();
    }

    public void deselectAll() {
        this.setCompletedChecked(false);
        this.setPendingChecked(false);
        this.checkedCount = 0;
        this.activity.setCountText(this.checkedCount);
        this.notifyDataSetChanged();
    }

    /**
     * Scans completed then pending and stops at the first selected task.
     */
    public boolean isAnyChecked() {
        Iterator<DownloadTaskInfo> iterator = this.completedTasks.iterator();
        while(iterator.hasNext()) {
            if(iterator.next().isSelected()) {
                return true;
            }
        }

        iterator = this.pendingTasks.iterator();
        while(iterator.hasNext()) {
            if(iterator.next().isSelected()) {
                return true;
            }
        }

        return false;
    }

    public void clearSelection() {
        this.setCompletedChecked(false);
        this.setPendingChecked(false);
    }

    /**
     * Decrements stop at 0, so the count never goes negative.
     */
    private void updateCheckedCount(boolean checked) {
        if(checked) {
            ++this.checkedCount;
            return;
        }

        if(this.checkedCount > 0) {
            --this.checkedCount;
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
