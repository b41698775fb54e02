/*
 * Background task that refreshes the newest messages. doInBackground clears SeenIdSet, stores the
 * newest local id from PcMsgStore in activity.pageOffset and calls requestMessages(0, pageOffset).
 * The returned label reaches onPostExecute, which only calls the base method.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo.browser.activity.InfoFromPcActivity;

public class LoadLatestTask extends AsyncTask<Void, Void, String> {

    final InfoFromPcActivity activity;

    private LoadLatestTask(InfoFromPcActivity infoActivity) {
        activity = infoActivity;
    }

    // The second parameter only selects this constructor from outside the class.
    public LoadLatestTask(InfoFromPcActivity infoActivity, AccessMarker token) {
        this(infoActivity);
    }

    @Override
    protected String doInBackground(Void[] params) {
        return fetchLatest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * Runs on the worker thread, so requestMessages is called off the main thread; pageOffset is
     * set before that call.
     */
    protected String fetchLatest(Void[] params) {
        SeenIdSet.ids.clear();
        activity.pageOffset = PcMsgStore.getLatestId(activity);
        Logger.d("InfoFromPcActivity", "maxid is " + activity.pageOffset + " ; minid = 0");
        activity.requestMessages(0, activity.pageOffset);
        return "pull down to refresh";
    }

    protected void showResult(String result) {
        super.onPostExecute(result);
    }
}
