/*
 * Handles the network reply for the completed-task list. On success, and only while the fragment's
 * activity is still alive, Gson parses the JSON into an AlreadyTaskAppsModel. Unless
 * handleAlreadyTaskResult takes the result, its tasks are appended to the fragment's list. A
 * failure or a parse exception ends the fragment's loading state.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.qihoo.browser.freetraffic.models.AlreadyTaskAppsModel;
import com.qihoo.volley.net.listener.INetClientListener;

class CompletedTaskLoadListener implements INetClientListener {

    final CompletedTaskFragment fragment;

    CompletedTaskLoadListener(

            CompletedTaskFragment completedtaskfragment) {
        super();
        fragment = completedtaskfragment;
    }

    @Override
    public void onSuccess(String response, Object... aobj) {
        // A reply that arrives after the activity is gone or finishing is dropped.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Logger.info("CompletedTaskFragment", "completed onSuccess:" + response);
            try {
                Gson gson = new Gson();
                AlreadyTaskAppsModel alreadyTaskAppsModel = gson.fromJson(response, AlreadyTaskAppsModel.class);
                // A true result means the fragment handled the reply itself, so nothing is
                // appended.
                if (!fragment.handleAlreadyTaskResult(alreadyTaskAppsModel)) {
                    fragment.completedTasks.addAll(alreadyTaskAppsModel.getModelList());
                    // An empty list with no refresh data switches to the error state and hides the
                    // list. Otherwise the adapter is told to redraw and pageNumber advances by
                    // one.
                    if (fragment.completedTasks.size() == 0 && !fragment.listView.isHaveRefreshData()) {
                        fragment.showErrorState();
                        fragment.listView.setVisibility(View.GONE);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                        fragment.pageNumber++;
                    }
                }
            } catch (Exception exception) {

                exception.printStackTrace();
                fragment.finishLoading();
            }
        }

    }

    @Override
    public void onFailure(int httpCode, Object arg) {
        Logger.error("CompletedTaskFragment", "completed Fragment-->" + httpCode);
        fragment.finishLoading();
    }

    @Override
    public void onFinish() {

    }

}
