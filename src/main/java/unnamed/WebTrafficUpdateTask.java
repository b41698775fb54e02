/*
 * Periodic task, kept as a lazily created singleton, that runs a fresh WebTrafficManager fetch
 * each time run is called, under the tag "webtraffic_cycle_key". onPause drops the singleton, so
 * the next getInstance creates a new one.
 */
package unnamed;

import android.content.Context;

public class WebTrafficUpdateTask implements PeriodicTask, PlayStateListener {
    // 数据更新任务

    private static volatile WebTrafficUpdateTask instance = null;

    public static WebTrafficUpdateTask getInstance(){
        if(instance == null){
            synchronized (WebTrafficUpdateTask.class){
                if(instance == null){
                    instance = new WebTrafficUpdateTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPause() {
        instance = null;
    }

    @Override
    public String getTag() {
        return "webtraffic_cycle_key";
    }

    @Override
    public Object run(Context context) {
        // A null context skips the fetch and returns null as the result.
        if(context == null){
            return null;
        }
        return new WebTrafficManager().fetchIfNeeded(context);
    }

    @Override
    public void onResult(Object returnData) {

    }

    /**
     * Returns 3600000 × 8 = 28,800,000 milliseconds.
     */
    @Override
    public int getIntervalMillis() {
        // 更新时间8个小时
        return 3600000 * 8;
    }
}
