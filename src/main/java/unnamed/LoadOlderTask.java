/*
 * Background task that loads older messages. doInBackground stores the oldest local id from
 * PcMsgStore in activity.pageOffset and calls requestMessages(pageOffset, 0), the argument order
 * reversed from LoadLatestTask. The label string reaches onPostExecute, which only calls the base
 * method.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo.browser.activity.InfoFromPcActivity;

public class LoadOlderTask extends AsyncTask<Void, Void, String> {
    final InfoFromPcActivity activity;

    private LoadOlderTask(InfoFromPcActivity infoActivity) {
        activity = infoActivity;
    }

    // The second parameter only selects this constructor from outside the class.
    public LoadOlderTask(InfoFromPcActivity infoActivity, AccessMarker token) {
        this(infoActivity);
    }

    @Override
    protected String doInBackground(Void[] params) {
        return fetchOlder(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * Unlike LoadLatestTask, this leaves SeenIdSet as it is.
     */
    protected String fetchOlder(Void[] params) {
        activity.pageOffset = PcMsgStore.getEarliestId(activity);
        Logger.d("InfoFromPcActivity", "minid is " + activity.pageOffset + " ; maxid = 0");
        activity.requestMessages(activity.pageOffset, 0);
        return "pull up to refresh";
    }

    protected void showResult(String result) {
        super.onPostExecute(result);
    }
}
