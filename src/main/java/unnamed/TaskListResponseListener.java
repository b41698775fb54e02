/*
 * Handles the server's task-app list for OpenedTaskFragment. On errno 0 it stores the apps model
 * and, unless handleAppsResult claims the result, merges saved apps whose ids the server omitted,
 * indexes everything in taskMap, and binds the stored download cursor. It then moves the items
 * into taskList, except those never downloaded whose package is already installed. A non-zero
 * errno or any exception hides the list and shows the load-failed state, and a network failure
 * calls finishLoading.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TaskListResponseListener implements INetClientListener {
    final OpenedTaskFragment fragment;

    TaskListResponseListener(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object... args) {
        Logger.debug("OpenedTaskFragment", "getDownload list success:" + response);
        // Replies arriving after the activity is gone or finishing are ignored.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        try {
            AppsResponse destResp = new AppsResponse();
            destResp.parseResponse(response);
            if (destResp.getErrno() == 0) {
                fragment.appsModel = destResp.getApps();
                // When handleAppsResult returns true, nothing further is done here.
                if (!fragment.handleAppsResult(fragment.appsModel)) {
                    List<TaskAppItem> allApps = new ArrayList<TaskAppItem>();
                    allApps.addAll(fragment.appsModel.getData());
                    // The set of server app ids decides which saved items are added, and adding
                    // each saved id to it stops duplicates among the saved items too.
                    Set<Integer> set = new HashSet<Integer>();
                    for (TaskAppItem app : allApps) {
                        set.add(app.getAppid());
                    }
                    Logger.debug("OpenedTaskFragment", "online app ids : " + set);
                    // 合并本地已保存的任务应用
                    for (TaskAppItem app : fragment.oldItems) {
                        if (!set.contains(app.getAppid())) {
                            allApps.add(app);
                            set.add(app.getAppid());
                        }
                    }
                    // All merged items go into taskMap before binding, because bindCursorToItems
                    // only updates items it finds there.
                    for (TaskAppItem app : allApps) {
                        fragment.taskMap.put(app.getAppid(), app);
                    }
                    // Binding before filtering gives each item its downloadId from the cursor,
                    // which the installed-package check below depends on.
                    fragment.bindCursorToItems(fragment.cursor);
                    for (TaskAppItem app : allApps) {
                        Logger.debug("OpenedTaskFragment", "appName : " + app.getAdtitle() + "  ---> downloadId: " + app.getDownloadId()
                                + "  ; appid : " + app.getAppid());
                        // An item with downloadId 0 whose package is installed is dropped from
                        // taskMap and left out of taskList, so both stay aligned.
                        if (app.getDownloadId() == 0 && TaskAppUtils.isPackageInstalled(fragment.getActivity(), app.getPkgname())) {
                            fragment.taskMap.remove(app.getAppid());
                            continue;
                        }
                        Logger.debug("OpenedTaskFragment", "-------------------------->>>>>>>>>>>>>>>>>>>>>> add app : " + app.getAdtitle());
                        fragment.taskList.add(app);
                    }
                    // The page view is reported with the filtered list, which can be empty.
                    TaskAppUtils.reportPageView(fragment.appsModel.getPvUrl(), fragment.taskList, FreeTaskDownloadActivity.userId);
                    if (fragment.taskList.size() == 0) {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.showEmptyState();
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A non-zero errno clears the loading flag, hides the loading and list views, and
                // shows the load-failed state, the same as the exception path below.
                fragment.listView.setLoading(false);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
                fragment.showLoadFailedState();
            }
        } catch (Exception e) {
            Logger.info("OpenedTaskFragment", "load data exception:" + e.toString());
            e.printStackTrace();
            fragment.listView.setLoading(false);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.GONE);
            fragment.showLoadFailedState();
        }
    }

    @Override
    public void onFailure(int code, Object extraObject) {
        Logger.info("OpenedTaskFragment", "getDownload list onFailure");
        // A network failure only calls finishLoading and does not show the load-failed state.
        fragment.finishLoading();
    }

    @Override
    public void onFinish() {
    }
}
