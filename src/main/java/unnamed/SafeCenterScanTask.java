/*
 * Background task that schedules the safe-center scan display. doInBackground only queues messages
 * on the activity's handler and returns at once, so the handler's looper delivers them later.
 * onPostExecute passes the null result to the empty onScanResult hook.
 */
package unnamed;

import com.qihoo.browser.activity.SafeCenterActivity;

public class SafeCenterScanTask extends BackgroundTask<Void, Object, Void> {
    final SafeCenterActivity activity;
    final int count;

    public SafeCenterScanTask(SafeCenterActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendProgressMessages(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onScanResult(result);
    }

    protected void onScanResult(Void result) {
    }

    // posts a start message followed by one delayed progress message per step
    protected Void sendProgressMessages(Void... params) {
        SafeCenterActivity.getMessageHandler(this.activity).sendMessageDelayed(SafeCenterActivity.getMessageHandler(this.activity).obtainMessage(3004, Integer.valueOf(0)), 0);
        for (int i = 0; i < this.count; i++) {
            // Example: count 3 queues values 1, 2 and 3, each delayed by calculateScore(activity,
            // i, 3) for i from 0 to 2. The *1 leaves the value unchanged.
            SafeCenterActivity.getMessageHandler(this.activity).sendMessageDelayed(SafeCenterActivity.getMessageHandler(this.activity).obtainMessage(3005, Integer.valueOf((i + 1) * 1)), SafeCenterActivity.calculateScore(this.activity, i, this.count));
        }
        return null;
    }
}
