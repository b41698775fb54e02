/*
 * Periodic job that builds a CloudFreeConfigManager, registers its config items and runs it once
 * per interval; it returns null and does nothing in onResult.
 */
package unnamed;

import android.content.Context;

final class CloudFreeConfigJob implements ScheduledTask {
    @Override
    public String getTaskName() {
        return CloudFreeConfigManager.class.getSimpleName();
    }

    @Override
    public int getIntervalMillis() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    public Object execute(Context context) {
        CloudFreeConfigManager manager = new CloudFreeConfigManager(context);
        manager.registerItems();
        manager.run();
        return null;
    }
}
