/*
 * Background task that fakes a scan by queuing messages on the activity's handler. It queues one
 * 3002 animation message at once, then 100 progress messages of type 3001 with payloads 0 to 99,
 * 30 ms apart, so the last one is due 2970 ms later.
 */
package unnamed;

import com.qihoo.browser.SafeScanActivity;

/**
 * 开启安全检测
 */
public class SafeScanTask extends BackgroundTask {
    final SafeScanActivity activity;
    public SafeScanTask(SafeScanActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return runScan((Void[])params);
    }
    @Override
    protected void onPostExecute(Object result) {
        onScanFinished((Void)result);
    }
    protected Void runScan(Void... params) {
        // 模拟检测的过程
        SafeScanActivity.getHandler(activity).sendMessageDelayed(
                SafeScanActivity.getHandler(activity).obtainMessage(3002,
                        Integer.valueOf(1)), 0);
        for (int i = 0; i < 100; i++) {
            // 进度条的刷新 100次，每次30毫秒
            SafeScanActivity.getHandler(activity).sendMessageDelayed(
                    SafeScanActivity.getHandler(activity).obtainMessage(3001,
                            Integer.valueOf(i)), i * 30);
        }
        // Returns as soon as the messages are queued; the handler plays out the progress
        // afterwards.
        return null;
    }
    protected void onScanFinished(Void result) {
        super.onPostExecute(result);
    }
}
