/*
 * Loads the locally cached cloud tabs for the activity's current type off the main thread, shows
 * them, and then asks the activity to refresh. Its result is applied with both flags false, unlike
 * CloudTabRefreshTask, which passes true and its own progress flag.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

public class CloudTabLoadTask extends AsyncTask<Void, Void, CloudTabGroup> {
    final CloudTabAndVisitActivity activity;

    public CloudTabLoadTask(CloudTabAndVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CloudTabGroup doInBackground(Void... params) {
        // Runs on the background thread, so the cache read does not block the UI.
        return loadCloudTabs(params);
    }

    @Override
    protected void onPostExecute(CloudTabGroup tabGroup) {
        onTabsLoaded(tabGroup);
    }

    protected CloudTabGroup loadCloudTabs(Void... params) {
        return CloudTabLoader.loadCachedTabs(this.activity, CloudTabAndVisitActivity.getType(this.activity));
    }

    /**
     * Runs on the main thread; the cached result is shown before the refresh is triggered, so the
     * list is filled while newer data loads.
     */
    protected void onTabsLoaded(CloudTabGroup tabGroup) {
        super.onPostExecute(tabGroup);
        CloudTabAndVisitActivity.applyTaskResult(this.activity, tabGroup, false, false);
        CloudTabAndVisitActivity.triggerRefresh(this.activity, false);
    }
}
