/*
 * Drives one OnlineConfigManager refresh task. start schedules a repeating wake-up alarm every
 * three hours that broadcasts to AlarmUpdateReceiver with the manager's class name as action, and
 * creates the task. runTask runs the task at once in the foreground, or queues it while onPause
 * has marked the app as backgrounded. onResume clears that mark and runs a queued task. start must
 * come before runTask or onResume: until then task is null and the resulting exception is only
 * logged. stop cancels the alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.receiver.AlarmUpdateReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 得到PeriodicService中的task，并且执行任务 <p/>
 */
public class PeriodicExecutor {

	/**
	 * Reused by start to compute the first trigger time.
	 */
	private Calendar calendar;
	private Intent service;
	/**
	 * 应用在后台时，待执行的任务保存在此List中
	 */
	private List<Runnable> pendingTasks;
	/**
	 * Set by onPause and cleared by onResume; runTask reads it to choose between running and
	 * queuing.
	 */
	private boolean inBackground = false;
	/**
	 * Null until start is called with a non-null context.
	 */
	private OnlineConfigManager task;
	private PendingIntent alarmPendingIntent;
	private AlarmManager alarmManager;
	private Intent alarmIntent;
	/**
	 * Passed to setNeedRefresh before each run.
	 */
	private boolean silentMode;

	public PeriodicExecutor() {
		calendar = Calendar.getInstance();
		pendingTasks = new ArrayList<Runnable>();
	}

	/**
	 * A null context leaves everything unscheduled. Request code 0 with the same intent gives a
	 * matching PendingIntent, so a later call replaces the earlier alarm.
	 */
	public void start(Context context, boolean silent) {
		if (context != null) {
			silentMode=silent;
			alarmIntent = new Intent(context, AlarmUpdateReceiver.class);
			alarmIntent.setAction(OnlineConfigManager.class.getName());
			alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
			calendar.setTimeInMillis(System.currentTimeMillis());
			// 1000*60*60*3 = 10,800,000 ms, so the first alarm fires three hours from now and then
			// every three hours.
			calendar.add(Calendar.MILLISECOND, 1000*60*60*3);
			task = new OnlineConfigManager(context);
			try {
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000*60*60*3, alarmPendingIntent);
			} catch (Exception e) {
				Logger.info("PeriodicExecutor", e.getMessage());
			}
		}
	}

	public void runTask() {
		try {


			// The queued copy is removed first so onResume does not run the task a second time.
			if (!this.inBackground) {
				if (pendingTasks.contains(task)) {
					pendingTasks.remove(task);
				}
				task.setNeedRefresh(silentMode);
				task.run();
			if (SystemInfo.debugMode) {
			Logger.debug(getClass().getName(), "The activity in foreground , execService start executing !");
			}
			}

			if (inBackground) {
				// The contains check keeps at most one queued copy, however many alarms fire while
				// in background.
				if (!pendingTasks.contains(task)) {
					pendingTasks.add(task);
					if (SystemInfo.debugMode) {
						Logger.debug(getClass().getName(), "Application in background, add ExecutorService to List !");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (SystemInfo.debugMode) {
				Logger.debug(getClass().getName(), e.getMessage());
			}
		}
	}

	/**
	 * 回到前台时，执行在后台期间记录的定时更新任务
	 */
	public void onResume() {
		try {
			inBackground = false;
			// Runs only if a run was queued while backgrounded; otherwise resuming just clears the
			// flag.
			if (pendingTasks.size() != 0) {
				if (pendingTasks.contains(task)) {
					pendingTasks.remove(task);
					task.setNeedRefresh(silentMode);
					task.run();
					if (SystemInfo.debugMode) {
						Logger.debug(getClass().getName(), "The activity onResume , execService start executing !");
					}
				}

			}
		} catch (Exception e) {
			Logger.info("PeriodicExecutor", e.getMessage());
			if (SystemInfo.debugMode) {
				Logger.debug(getClass().getName(), e.getMessage());
			}
		}
	}

	/**
	 * 标记应用进入后台，之后的定时更新任务记录在List中
	 */
	public void onPause() {
		this.inBackground = true;
	}


	/**
	 * 停止定时任务
	 */
	public void stop() {
		cancelAlarm();
	}

	/**
	 * 关闭循环定时任务
	 */
	private void cancelAlarm() {
		try {
			// Clearing the reference makes a second stop a no-op.
			if (alarmManager != null) {
				alarmManager.cancel(alarmPendingIntent);
				alarmManager = null;
			}
		} catch (Exception e) {
			Logger.info("PeriodicExecutor", e.getMessage());
		}

	}

}
