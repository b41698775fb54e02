/*
 * Scheduled job that runs one cloud config check per interval by building a fresh manager,
 * registering its items and starting the request chain.
 */
package unnamed;

import android.content.Context;

final class CloudConfigTask implements ScheduledTask {

    @Override
    public String getName() {
        return CloudConfigManager.class.getSimpleName();
    }

    @Override
    public int getIntervalMillis() {
        // 24*60*60*1000 = 86,400,000 ms, which is one day.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public Object execute(Context context) {
        CloudConfigManager manager = new CloudConfigManager(context);
        manager.registerItems();
        manager.run();
        return null;
    }

    @Override
    public void onFinished(Object result) {
        // do nothing
    }
}
