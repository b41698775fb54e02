package unnamed;

import android.content.Context;

/**
 * A PeriodicTask as the config and update jobs write it: they name the work execute or runTask,
 * the key getName or getTaskName, the result handler onResult or onFinished. The PeriodicTask
 * calls hand on to whichever one the job overrides.
 */
public interface ScheduledTask extends PeriodicTask {

    @Override
    default Object run(Context context) {
        return execute(context);
    }

    default Object execute(Context context) {
        return runTask(context);
    }

    default Object runTask(Context context) {
        return null;
    }

    @Override
    default String getTag() {
        return getName();
    }

    default String getName() {
        return getTaskName();
    }

    default String getTaskName() {
        return null;
    }

    @Override
    default void onResult(Object result) {
        onFinished(result);
    }

    default void onFinished(Object result) {
    }
}
