/*
 * Shows the completed download tasks. It fetches them for FreeTaskDownloadActivity.userId when the
 * view is created or more rows are requested, and CompletedTaskLoadListener appends the reply to
 * completedTasks. addTask pushes single tasks onto the top of the list. A row click opens an info
 * dialog with share and stay buttons, kept in actionDialog until the dismiss listener clears it.
 * The request is tagged "loadCompleteData" so onDestroy can cancel it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.NetClient;

import java.util.LinkedList;
import com.qihoo.browser.R;

public class CompletedTaskFragment extends AppListFragment implements AdapterView.OnItemClickListener, LoadMoreListener {

    private final String tag = "CompletedTaskFragment";

    /**
     * Package-private so the adapter and the listener classes can reach it.
     */
    CompletedTaskAdapter adapter = null;

    /**
     * Shared with CompletedTaskAdapter, which reads its size and items directly.
     */
    LinkedList<TaskAppItem> completedTasks = new LinkedList<>();

    BaseDialog actionDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new CompletedTaskAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setOnLoaderMoreListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * A fetch only starts while the list is empty. Once any task is held, a load-more call just
     * clears the loading flag. For example, after the first reply adds 20 tasks, scrolling to the
     * end only stops the loader.
     */
    private void loadData() {
        if (listView.isLoading()) {
            return;
        }
        // An in-flight load is left alone by the isLoading check above, so repeated triggers
        // cannot start a second request.
        if (completedTasks == null || completedTasks.isEmpty()) {
            startLoading();
            Logger.debug(tag, "completed getlist start");

            String url = String.format(TaskAppUtils.getCompleteUrl(), FreeTaskDownloadActivity.userId);
            Logger.info(tag, "loadData Url : " + url);
            // The tag must match the one cancelled in onDestroy.
            NetClient.getInstance().executeGetRequest(url, TaskAppUtils.getRequestHeaders(), null, true, "loadCompleteData", new CompletedTaskLoadListener(this));

        } else {
            listView.setLoading(false);
        }


    }

    /**
     * Null is ignored. A new task goes to the front, the bottom bar is hidden and the list is
     * shown again in case an empty state had hidden it.
     */
    public void addTask(TaskAppItem task) {
        if (task != null) {
            completedTasks.addFirst(task);
            hideBottomBar();
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "CompletedTaskFragment onResume");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(tag, "CompletedTaskFragment onAttach");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NetClient.getInstance().cancelRequest("loadCompleteData");
    }


    /**
     * Only calls loadData. When tasks are already held, that just clears the loading flag.
     */
    public void refreshTheme() {
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions are one ahead of item indexes. For example, position 3 maps to item 2,
        // and position 0 matches no item.
        int itemIndex = position - 1;
        if (itemIndex >= 0 && itemIndex < adapter.getCount()) {

            // At most one info dialog at a time: a click while one is showing does nothing.
            if (actionDialog == null || !actionDialog.isShowing()) {

                TaskAppItem taskItem = adapter.getTaskItem(position - 1);

                actionDialog = DialogUtil.buildAppInfoDialog(getActivity(), taskItem, true);

                actionDialog.setPositiveButton(R.string.download_share, new CompletedTaskShareClickListener(this));
                actionDialog.setNegativeButton(R.string.list_stay, new CompletedTaskCancelClickListener(this));
                actionDialog.setOnDismissListener(new CompletedTaskDismissListener(this));
                actionDialog.show();

            }
        }
    }

}
