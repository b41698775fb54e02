package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ExpandableListView;

/**
 * The cloud tabs panel of the user center: the tabs open on the account's other devices, by
 * device, as last synced (CloudTabLoader's cached copy, type 0). refresh reloads it, release stops
 * a load that is still running.
 */
public class CloudTabView extends ExpandableListView {
    private final CloudListAdapter adapter = new CloudListAdapter();
    private AsyncTask<Void, Void, CloudTabGroup> task;

    public CloudTabView(Context context) {
        super(context);
        setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        release();
        task = new AsyncTask<Void, Void, CloudTabGroup>() {
            @Override
            protected CloudTabGroup doInBackground(Void... params) {
                return CloudTabLoader.loadCachedTabs(getContext(), 0);
            }

            @Override
            protected void onPostExecute(CloudTabGroup result) {
                if (result != null && result.errno == 0) {
                    adapter.setGroups(result.categories);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    public void release() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    public void setNightMode(boolean nightMode) {
        adapter.setNightMode(nightMode);
        adapter.notifyDataSetChanged();
    }
}
