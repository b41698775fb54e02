/*
 * Fragment listing task apps that the user can download, install and open for an award. On view
 * creation, loadData restores locally saved items into oldItems and requests the server list;
 * TaskListResponseListener merges both into taskMap, keyed by app id, and taskList, which is the
 * order the adapter shows. A CursorLoader over download rows refreshes each item's download fields
 * through bindCursorToItems whenever its cursor changes. Row clicks dispatch on the holder's
 * TaskAction to install, download, pause, resume, retry or open, and opening submits an award
 * request answered by AwardResponseListener. The static instance lets updateInstallState reach the
 * live fragment between onCreate and onDestroy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.freetraffic.models.AppsModel;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.NetClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.qihoo.browser.R;

public class OpenedTaskFragment extends AppListFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, LoadMoreListener {

    private final String logTag = "OpenedTaskFragment";
    /**
     * Set in onCreate and cleared in onDestroy; static callers reach the fragment only through
     * updateInstallState, which drops updates while this is null.
     */
    public static OpenedTaskFragment instance = null;
    private int loadState = 0;

    TaskListAdapter adapter = null;
    /**
     * Display order read by TaskListAdapter; taskMap indexes the same items by app id for cursor
     * binding and install-state updates, and both are filled by TaskListResponseListener and
     * trimmed by AwardResponseListener.
     */
    List<TaskAppItem> taskList = new LinkedList<TaskAppItem>();
    Map<Integer, TaskAppItem> taskMap = new HashMap();

    AppsModel appsModel;

    /**
     * Saved task apps appended by loadOldApps; the server response adds those whose app id it did
     * not return.
     */
    List<TaskAppItem> oldItems = new ArrayList<TaskAppItem>();
    /**
     * The download info dialog last built; showDownloadDialog builds a new one only when this is
     * null or not showing.
     */
    BaseDialog actionDialog = null;
    /**
     * App id the list should scroll to; -1 means none, and SelectItemRunnable resets it to -1 when
     * done.
     */
    int pendingSelectAppId = -1;

    /**
     * Count of consecutive install clicks on lastInstallAppId, kept by isInstallRetryExceeded.
     */
    public int installAttempts = 0;
    public int lastInstallAppId = 0;
    /**
     * Static snapshot of the item last opened through the OPEN action; AwardResponseListener reads
     * it for the award size and for removal from saved apps.
     */
    static TaskAppItem awardItem = new TaskAppItem();
    /**
     * Latest loader cursor, kept so that items arriving later from the server can still be bound;
     * it is closed when replaced or on loader reset.
     */
    Cursor cursor = null;

    /**
     * Raw LoaderCallbacks signature: the data is cast to Cursor and forwarded to onCursorLoaded.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    public OpenedTaskFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 更新安装状态
     */
    public static void updateInstallState(int taskId, int state) {
        // Updates sent while no fragment is alive are dropped, not queued.
        if (instance != null) {
            instance.applyInstallState(taskId, state);
        }
    }

    private void applyInstallState(int taskId, int state) {
        // The task id is used as a taskMap key, the same key space bindCursorToItems reads from
        // the cursor; an unknown id or an empty map changes nothing.
        if (taskMap == null || taskMap.size() == 0) {
            return;
        }
        Logger.info(logTag, "installing--taskid-" + taskId + "  state-->" + state);
        TaskAppItem app = taskMap.get(taskId);
        if (app == null) {
            return;
        }
        app.installState = state;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter takes its inflater from the fragment's activity when constructed.
        adapter = new TaskListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setLoading(false);
        listView.setOnLoaderMoreListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FreeTaskDownloadActivity) getActivity()).getSupportLoaderManager().initLoader(R.id.load_tasks, null, this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The selection is posted to the list view with a 100 ms delay, so it runs after this
        // resume pass on the UI thread.
        scheduleSelectItem();
    }

    private void scheduleSelectItem() {
        listView.postDelayed(new SelectItemRunnable(this), 100);
    }

    public void refreshTheme() {
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The tag matches the one loadData uses, so a pending list request does not call back
        // after the view is gone.
        NetClient.getInstance().cancelRequest("loadTaskData");
        ((FreeTaskDownloadActivity) getActivity()).getSupportLoaderManager().destroyLoader(R.id.load_tasks);
    }

    protected void loadData() {
        // A load already in progress is not restarted.
        if (listView.isLoading()) {
            return;
        }
        // Only an empty taskMap triggers a server request; once items exist, onLoadMore just
        // clears the loading flag.
        if (taskMap == null || taskMap.isEmpty()) {
            loadOldApps();
            startLoading();
            // load data from server
            String url = String.format(TaskAppUtils.getOpenUrl(), FreeTaskDownloadActivity.userId);
            Logger.debug(logTag, "loadData url: " + url);
            NetClient.getInstance().executeGetRequest(url, TaskAppUtils.getRequestHeaders(),
                    null, true, "loadTaskData", new TaskListResponseListener(this));
        } else {
            listView.setLoading(false);
        }
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void loadOldApps() {
        List<TaskAppItem> apps = TaskAppUtils.loadSavedTaskApps();
        if (apps != null && !apps.isEmpty()) {
            Logger.debug(logTag, "load old apps: have " + apps.size() + " apps");
            for (TaskAppItem app : apps) {
                Logger.debug(logTag, "app------------------------------> " + app.getAdtitle() + "  <--->" + " appid:" + app.getAppid() + "<-----------------------------------");
                oldItems.add(app);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter positions, matching the i + 1 that
        // SelectItemRunnable passes to setSelection; position 3 maps to item 2.
        final int adIndex = position - 1;
        if (adIndex < 0 || adIndex > adapter.getCount()) {
            return;
        }
        // The holder was stored as the row's tag by TaskListAdapter.getView.
        TaskAppViewHolder holder = (TaskAppViewHolder) view.getTag();
        if (holder != null) {
            TaskAction action = holder.state;
            handleItemAction(holder, adIndex);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects download rows whose taskId is not 0, in ascending _id order.
        return new CursorLoader(getActivity(), Assertions.CONTENT_URI,
                TaskAppUtils.DOWNLOAD_COLUMNS, "taskId != ? ", new String[]{"0"}, "_id asc");
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            // The previous cursor is closed only when a different cursor replaces it, so
            // redelivery of the same cursor leaves it open.
            if (this.cursor != cursor && this.cursor != null) {
                this.cursor.close();
            }
            Logger.error("OpenedTaskFragment", "onLoadFinish" + cursor.getCount());
            this.cursor = cursor;
            bindCursorToItems(cursor);

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
        if (cursor != null) {
            cursor.close();
        }
    }

    void bindCursorToItems(Cursor cursor) {
        // With an empty taskMap nothing is bound yet; TaskListResponseListener calls this again
        // with the stored cursor after filling the map.
        if (cursor == null || cursor.isClosed() || taskMap.size() == 0) {
            return;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column 8 of the projection is read as the task id and looked up in taskMap; rows
            // with no matching item are skipped.
            int taskId = cursor.getInt(8);
            final TaskAppItem app = taskMap.get(taskId);
            if (app != null) {
                app.getValueFromCursor(cursor);
            }
            cursor.moveToNext();
        }
    }


    //===================== click =================================
    public void setPendingSelectAppId(int pendingSelectAppId) {
        this.pendingSelectAppId = pendingSelectAppId;
    }

    /**
     * Records the analytics event for the action first, then dispatches on the holder's state;
     * positions here are adapter positions.
     */
    void handleItemAction(TaskAppViewHolder holder, int position) {
        TaskAppItem app = adapter.getTaskItem(position);
        TaskAction action = holder.state;
        trackActionClick(action);
        if (action == TaskAction.INSTALL) {
            // The third consecutive install click on the same app shows the reinstall dialog
            // instead of installing again.
            if (isInstallRetryExceeded(app)) {
                showReinstallDialog(holder, app);
            } else {
                DownloadDialogController.getInstance().installApk(getActivity(), app.getFilePath(),
                        "application/vnd.android.package-archive", app.getAppid());
            }
        } else if (action == TaskAction.DOWNLOAD) {
            showDownloadDialog(holder, app, position);
        } else if (action == TaskAction.START_SOON) {
            // START_SOON is handled like PAUSE and pauses the download.
            DownloadEngine.getInstance().pauseDownload(getActivity(), app.getDownloadId());
        } else if (action == TaskAction.RETRY) {
            // The retry dialog is shown only when TaskAppUtils.startDownload returns true for this
            // package size.
            if (TaskAppUtils.startDownload(getActivity(), app.getPkgsize())) {
                showRetryDialog(holder, getActivity(), app);
            }
        } else if (action == TaskAction.PAUSE) {
            DownloadEngine.getInstance().pauseDownload(getActivity(), app.getDownloadId());
        } else if (action == TaskAction.RESUME) {
            // Here the result of startDownload is ignored: with no network a toast is shown, on
            // mobile data the user confirms first, and otherwise the download resumes directly.
            TaskAppUtils.startDownload(getActivity(), app.getPkgsize());
            if (!NetworkStateUtils.isNetworkAvailable(getActivity())) {
                ToastManager.getInstance().showShort(getActivity(), getActivity().getString(R.string.download_error_without_net));
            } else {
                if (NetworkStateUtils.isMobileNetwork(getActivity())) {
                    showDownloadConfirmDialog(holder, getActivity(), app);
                } else {
                    DownloadEngine.getInstance().resumeDownload(getActivity(), app.getDownloadId());
                }
            }
        } else if (action == TaskAction.OPEN) {
            // A JSON round trip gives awardItem its own copy, so the award flow does not share
            // state with the list item.
            awardItem = new TaskAppItem();
            awardItem.fromJSON(app.model2JsonString());
            Intent launch = TaskAppUtils.getLaunchIntent(getActivity(), awardItem.getPkgname());
            try {
                // If launching fails, the method returns before any award is submitted.
                startActivity(launch);
            } catch (Exception e) {
                return;
            }
            // The finish date is formatted as two-digit year, month and day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
            Date curDate = new Date(Calendar.getInstance().getTimeInMillis());
            String finishDate = simpleDateFormat.format(curDate);
            awardItem.setFinish_data(finishDate);
            String type = "任务-" + awardItem.getAdtitle();
            // The award size is calcuAwardSize of the package size times the award ratio, cast to
            // long; for example, 1000 × 0.5 passes 500. The list item goes to the listener for
            // removal.
            TaskAppUtils.submitRecharge(FreeTaskDownloadActivity.userId, FreeTaskDownloadActivity.downloadChannel, awardItem.getAppid() + "",
                    awardItem.calcuAwardSize((long) (awardItem.getPkgsize() * BrowserSettings.getInstance().getAwardRatio())),
                    awardItem.model2JsonString(), type, new AwardResponseListener(this, app));
        }
    }

    /**
     * DOWNLOAD is handled here without the info dialog: the click is reported only when the
     * download starts on a non-mobile network, and every other state goes to handleItemAction.
     */
    void handleItemClick(TaskAppViewHolder holder, int position) {
        TaskAppItem app = adapter.getTaskItem(position);
        if (holder.state == TaskAction.DOWNLOAD) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Free_get_Click");
            TaskAppUtils.startDownload(getActivity(), app.getPkgsize());
            if (!NetworkStateUtils.isNetworkAvailable(getActivity())) {
                ToastManager.getInstance().showShort(getActivity(), getActivity().getString(R.string.download_error_without_net));
            } else {
                if (NetworkStateUtils.isMobileNetwork(getActivity())) {
                    showDownloadConfirmDialog(holder, getActivity(), app);
                } else {
                    startDownload(app, holder);
                    TaskAppUtils.reportClick(appsModel.getClick(), app, FreeTaskDownloadActivity.userId, position);
                }
            }
        } else {
            handleItemAction(holder, position);
        }
    }

    private void trackActionClick(TaskAction action) {
        if (action == TaskAction.INSTALL) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Activity_task_install_Click");
        } else if (action == TaskAction.DOWNLOAD) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Activity_card_Click");
        } else if (action == TaskAction.RETRY) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Activity_failure_again_Click");
        } else if (action == TaskAction.PAUSE) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Activity_task_pause_Click");
        } else if (action == TaskAction.RESUME) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Activity_task_continue_Click");
        } else if (action == TaskAction.OPEN) {
            UmengEventManager.getInstance().onEvent(getActivity(), "Activity_task_open_Click");
        }
    }

    private void showReinstallDialog(final TaskAppViewHolder holder, final TaskAppItem app) {
        ThemedFreeDialog dialog = new ThemedFreeDialog(getActivity());
        dialog.setTitle(R.string.file_install_failed);
        dialog.setMessage((CharSequence) getActivity().getResources().getString(R.string.file_reinstall_message,
                app.getAdtitle()));
        dialog.setNegativeButton(R.string.cancel_btn_str, new AbolishClickListener(this));
        dialog.setPositiveButton(R.string.file_reinstall_btn, new ReinstallClickListener(this, app));
        dialog.show();
    }

    /**
     * This has a side effect on every call: clicking app 7 three times in a row returns false,
     * false, then true, and clicking another app resets the count to 1.
     */
    private boolean isInstallRetryExceeded(TaskAppItem app) {
        if (lastInstallAppId == app.getAppid()) {
            installAttempts++;
        } else {
            installAttempts = 1;
            lastInstallAppId = app.getAppid();
        }
        boolean retryExceeded = installAttempts >= 3;
        return retryExceeded;
    }

    private void showDownloadDialog(final TaskAppViewHolder holder, TaskAppItem app, int position) {
        if (!NetworkStateUtils.isNetworkAvailable(getActivity())) {
            ToastManager.getInstance().showShort(getActivity(), getActivity().getString(R.string.download_error_without_net));
        } else {
            // Only one download dialog is shown at a time. OpenedTaskDialogDismissListener clears
            // actionDialog.
            if (null == actionDialog || !actionDialog.isShowing()) {
                actionDialog = DialogUtil.buildAppInfoDialog(getActivity(), app, false);
                actionDialog.setNegativeButton(R.string.cancel_btn_str, new OpenedTaskCancelClickListener(this));
                // The title stays 0 for states other than DOWNLOAD and RETRY.
                int titleStr = 0;
                if (holder.state == TaskAction.DOWNLOAD) {
                    titleStr = R.string.confirm_btn_download;
                } else if (holder.state == TaskAction.RETRY) {
                    titleStr = R.string.download_retry;
                }
                actionDialog.setPositiveButtonWithColor(titleStr, getResources().getColor(R.color.blue_color),
                        new OpenedTaskDownloadClickListener(this, holder, app, position));
                actionDialog.setOnDismissListener(new OpenedTaskDialogDismissListener(this));
                actionDialog.show();
            }
        }
    }

    /**
     * Confirmation shown before using mobile data; its positive button runs
     * ConfirmActionClickListener, which acts on the holder's state at click time.
     */
    void showDownloadConfirmDialog(final TaskAppViewHolder holder, final Context context, final TaskAppItem app) {
        ThemedFreeDialog dialog = new ThemedFreeDialog(context);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessageRes(R.string.file_image_download_message);
        dialog.setNegativeButtonDismiss(R.string.cancel_btn_str);
        dialog.setPositiveButtonWithColor(R.string.dialog_gp_download,
                getResources().getColor(R.color.blue_color),
                new ConfirmActionClickListener(this, holder, app, context));
        dialog.show();
    }

    private void showRetryDialog(TaskAppViewHolder holder, Context context, TaskAppItem app) {
        ThemedFreeDialog dialog = new ThemedFreeDialog(context);
        dialog.setTitle(R.string.file_download_failed);
        dialog.setMessage((CharSequence) getString(R.string.file_download_failed_message, app.getAdtitle()));
        // Cancel only records an event; retry runs RetryDownloadClickListener, which restarts the
        // existing download.
        dialog.setNegativeButton(R.string.cancel_btn_str, new CancelFailureClickListener(this));
        dialog.setPositiveButton(R.string.file_download_failed_retry_btn, new RetryDownloadClickListener(this, app));
        dialog.show();
    }

    /**
     * Starts the download with the application context, sets status 1, rebinds the row so it shows
     * the change at once, and saves the item so that loadOldApps can restore it later.
     */
    void startDownload(TaskAppItem app, TaskAppViewHolder holder) {
        DownloadDialogController.getInstance().startDownload(getActivity().getApplicationContext(), app.getTargeturl(),
                null, app.getAppid(), app.getPkgname());
        app.setStatus(1);
        holder.bind(getActivity(), app);
        TaskAppUtils.saveTaskApp(app);
    }
}
