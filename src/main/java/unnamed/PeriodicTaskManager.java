/*
 * Schedules PeriodicTask jobs through shared static state: the context, a PeriodicHandler, the
 * initialized and stopped flags and a pending list. postTask sends a what 1 message to the handler
 * when running and initialized, else queues the task. The handler calls runIfDue, which adds the
 * interval to the last-run time saved in default SharedPreferences and, if that is past, starts a
 * PeriodicTaskRunner. The runner saves the new run time and reposts the task after its interval,
 * forming the loop. pause holds new work in the list; init or resume flush it. destroy drops
 * queued tasks and messages.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度服务线程的管理者
 *
 */
public class PeriodicTaskManager {
    /**
     * Passed to each task's run and used for preferences; null after destroy.
     */
    static Context context = null;
    static Handler handler = null;
    private static boolean initialized = false;
    /**
     * While true, both postTask and the handler hold tasks in pendingTasks instead of running
     * them.
     */
    static boolean stopped;
    static List<PeriodicTask> pendingTasks = new ArrayList();
    static final String TAG = PeriodicTaskManager.class.getSimpleName();

    /**
     * Returns 0 for a tag never saved, so a new task is due at once; an empty tag throws.
     */
    private static long getLastRunTime(PeriodicTask task) {
        String tag = task.getTag();
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("Periodic.getTag must not be null");
        }

        return PreferenceManager.getDefaultSharedPreferences(context).getLong(tag, 0);
    }

    static void runIfDue(PeriodicTask task) {
        long now = System.currentTimeMillis();
        long last = getLastRunTime(task);
        // Example: last 1,000,000, interval 600,000 gives nextRun 1,600,000; at now 1,900,000 the
        // task starts and logs 5 min overtime. The test is strict, so nextRun equal to now counts
        // as not due.
        long nextRun = last + task.getIntervalMillis();
        if (nextRun < now) {
            Logger.info(TAG, "Starting task now. Task name= " + task.getTag() + ", Overtime= " + ((now - nextRun) / 60000) + "min");
            if (SystemInfo.debugMode) {
                Logger.debug(TAG, "Starting task now. Task name= " + task.getTag() + ", Overtime= " + ((now - nextRun) / 60000) + "min");
            }
            new PeriodicTaskRunner(task).execute();
        } else {
            Logger.info(TAG, "Task is not arrive. Task name= " + task.getTag() + ", Remain= " + ((nextRun - now) / 60000) + "min");
            if (SystemInfo.debugMode) {
                Logger.debug(TAG, "Task is not arrive. Task name= " + task.getTag() + ", Remain= " + ((nextRun - now) / 60000) + "min");
            }
        }
    }

    public static void pause() {
        stopped = true;
    }

    public static void post(PeriodicTask task) {
        postTask(task, 0);
    }

    /**
     * The loop ends because setContext has just set initialized, so each postTask call with
     * stopped false removes the head task.
     */
    private static void postAllPending(int delay) {
        while (!stopped && pendingTasks.size() > 0) {
            postTask(pendingTasks.get(0), delay);
            Logger.info(TAG, "Time is coming , start postAllNow tasks");
            if (SystemInfo.debugMode) {
                Logger.debug(TAG, "Time is coming , start postAllNow tasks");
            }
        }
    }

    /**
     * Delay is in milliseconds; a null task is ignored.
     */
    public static void postTask(PeriodicTask task, int delay) {
        if (task != null) {
        	//如果没有stop并且已经初始化，则发送消息
            if ((!stopped) && (initialized)) {
                Message message = new Message();
                message.what = 1;
                message.obj = task;
                handler.sendMessageDelayed(message, delay);
                // Drops the task from the queue when it came from postAllPending.
                pendingTasks.remove(task);
                if (SystemInfo.debugMode) {
                    Logger.debug(TAG, "Send the message WHAT_POST : " + task.getClass().getName());
                }
            } else if (!pendingTasks.contains(task)) {
                Logger.debug(TAG, "Add padding task: " + task.getClass().getName() + ", delayTime: " + delay);
                if (SystemInfo.debugMode) {
                    Logger.debug(TAG, "Add padding task: " + task.getClass().getName() + ", delayTime: " + delay);
                }
                pendingTasks.add(task);
            } else {
                //该任务已在等待列表中,则不再进行操作
                Logger.debug(TAG, "Add padding task, but task already exists, ignore: " + task.getClass().getName());
                if (SystemInfo.debugMode) {
                    Logger.debug(TAG, "Add padding task, but task already exists, ignore: " + task.getClass().getName());
                }
            }
        }
    }

    /**
     * setContext changes nothing once initialized, so the context given here is used only after
     * destroy. Every pending task gets the same 500 ms delay.
     */
    public static void resume(Context context) {
        stopped = false;
        setContext(context);
        postAllPending(500);
        Logger.info(TAG, "resume!!!!!!");
    }

    /**
     * Does nothing when context is null, as after destroy.
     */
    static void saveLastRunTime(PeriodicTask task, long time) {
        String tag = task.getTag();
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("Periodic.getTag must not be null");
        } else {
            if (context != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putLong(tag, time);
                CustomPrefs.commit(editor);
            }
        }
    }

    /**
     * Takes effect only once until destroy; queued tasks are posted without delay.
     */
    public static void init(Context context) {
    	// 对context、handler、initialized进行初始化
        if (!initialized) {
            setContext(context);
            postAllPending(0);
        }
    }

    /**
     * The handler is built with no looper argument, so it binds to the calling thread's Looper.
     */
    private static void setContext(Context ctx) {
        if (!initialized) {
            context = ctx;
            if (handler == null) {
                handler = new PeriodicHandler();
            }
            initialized = true;
        }
    }

    /**
     * Leaves stopped unchanged, so a later init still respects an earlier pause.
     */
    public static void destroy() {
        if (initialized) {
            initialized = false;
            pendingTasks.clear();
            handler.removeMessages(1);
            context = null;
            handler = null;
        }
    }
}
