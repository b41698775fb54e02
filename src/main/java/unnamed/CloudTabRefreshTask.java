/*
 * Fetches the current cloud tabs for the activity's type off the main thread and hands the result
 * back to the activity, marked as a remote result and carrying the progress flag given at
 * construction.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabRefreshTask extends AsyncTask<Void, Void, CloudTabGroup> {

    final CloudTabAndVisitActivity activity;
    /**
     * Passed through to the activity with the result; it is fixed when the task is created.
     */
    final boolean showProgress;

    public CloudTabRefreshTask(CloudTabAndVisitActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected CloudTabGroup doInBackground(Void... params) {
        return loadRemoteTabs(params);
    }

    @Override
    protected void onPostExecute(CloudTabGroup tabGroup) {
        onRemoteTabsLoaded(tabGroup);
    }

    /**
     * Runs on the background thread, so the network fetch does not block the UI.
     */
    protected CloudTabGroup loadRemoteTabs(Void... params) {
        return CloudTabLoader.fetchRemoteTabs(this.activity, CloudTabAndVisitActivity.getType(this.activity));
    }

    protected void onRemoteTabsLoaded(CloudTabGroup tabGroup) {
        super.onPostExecute(tabGroup);
        // The true flag marks this result as coming from the remote fetch rather than from the
        // cache.
        CloudTabAndVisitActivity.applyTaskResult(this.activity, tabGroup, true, this.showProgress);
    }
}
