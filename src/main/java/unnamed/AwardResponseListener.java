/*
 * Handles the server's reply to an award submission for an opened task app. When the reply's errno
 * is 0, it marks the award in settings and tells the hosting activity, using the static
 * OpenedTaskFragment.awardItem. It then shows the award size, removes the item from the fragment's
 * map and list, and refreshes the list or shows the empty state. Finally it drops the saved task
 * app. A non-zero errno or unparsable JSON falls through to a failure toast, and a network failure
 * shows a no-network toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

class AwardResponseListener implements INetClientListener {
    final OpenedTaskFragment fragment;
    final TaskAppItem item;

    AwardResponseListener(OpenedTaskFragment fragment, TaskAppItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess(String response, Object... args) {
        Logger.error("OpenedTaskFragment", "onSuccess-->" + response);
        try {
            JSONObject res = new JSONObject(response);
            // A missing errno key throws JSONException, which is treated the same as a non-zero
            // errno.
            if (res.getInt("errno") == 0) {
                BrowserSettings.getInstance().setTaskAwarded(true);
                // The activity is null once the fragment is detached, so both activity calls are
                // guarded, but the settings flag and the toast still happen.
                if (fragment.getActivity() != null) {
                    ((FreeTaskDownloadActivity) fragment.getActivity()).onTaskAwarded(OpenedTaskFragment.awardItem);
                }
                // The message is the resource text followed by the award size, so a size of 50 is
                // shown directly after the text.
                Toast.makeText(AppGlobals.appContext, AppGlobals.appContext.getResources().getText(R.string.task_get_awards) + OpenedTaskFragment.awardItem.getAward_size(), Toast.LENGTH_SHORT).show();
                // The item is removed from both collections so taskMap and taskList keep
                // describing the same apps.
                if (null != item) {
                    fragment.taskMap.remove(item.getAppid());
                    fragment.taskList.remove(item);
                }
                // An emptied list hides the list view and shows the empty state instead of
                // refreshing the adapter.
                if (!fragment.taskList.isEmpty()) {
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.showEmptyState();
                    fragment.listView.setVisibility(View.GONE);
                }
                if (fragment.getActivity() != null) ((FreeTaskDownloadActivity) fragment.getActivity()).taskAwarded = true;
                TaskAppUtils.removeTaskApp(OpenedTaskFragment.awardItem);
                // Returning here skips the failure toast, which is reached only by a non-zero
                // errno or a JSON error.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(AppGlobals.appContext, R.string.task_get_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, Object extraObject) {
        Logger.error("OpenedTaskFragment", "onFailure-->" + code);
        Toast.makeText(AppGlobals.appContext, R.string.task_request_no_net_recharge, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
