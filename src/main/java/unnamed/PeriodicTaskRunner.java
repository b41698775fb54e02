/*
 * Runs one PeriodicTask in the background with the manager's context and turns any Throwable into
 * a false result. After the run it saves the current time as the task's last run. It reposts the
 * task to the manager's handler after the task's interval, then passes the result to onResult.
 * This repost is what makes the task repeat.
 */
package unnamed;

import android.os.Message;

class PeriodicTaskRunner extends BackgroundTask<Object, Object, Object> {
	private PeriodicTask task;

	PeriodicTaskRunner(PeriodicTask task) {
		this.task = task;
	}

	/**
	 * 执行task.run(context);
	 */
	@Override
	protected Object doInBackground(Object... params) {
		Object result;

		try {
			Logger.debug(PeriodicTaskManager.TAG, "Starting Periodic Task, Task Name:" + this.task.getTag());
			if (SystemInfo.debugMode) {
				Logger.debug(PeriodicTaskManager.TAG, "Starting Periodic Task, Task Name:" + this.task.getTag());
			}
			result = this.task.run(PeriodicTaskManager.context);
		}

		catch (Throwable e) {
			Logger.info(PeriodicTaskManager.TAG, "Caught exception while executing background task");
			if (SystemInfo.debugMode) {
				Logger.debug(PeriodicTaskManager.TAG, "Caught exception while executing background task");
			}
			e.printStackTrace();
			// Boolean false replaces the result, so onResult must accept it for failed runs.
			result = false;
		}
		
		return result;
	}
	/**
	 * 完成task.onResult(result)及下次定时更新handler的message
	 * @param result 当前结果
	 */
	@Override
	protected void onPostExecute(Object result) {
		Message message = new Message();
		message.what = 1;
		message.obj = this.task;
		// Saved before reposting, so the next runIfDue measures the interval from this finish
		// time.
		PeriodicTaskManager.saveLastRunTime(this.task, System.currentTimeMillis());
		// After destroy the handler is null: the task is not rescheduled, but onResult still
		// receives the result.
		if (PeriodicTaskManager.handler != null) {
			PeriodicTaskManager.handler.sendMessageDelayed(message, this.task.getIntervalMillis());
			Logger.info(PeriodicTaskManager.TAG ,"sHandler send the message that after three hour's task");
			if (SystemInfo.debugMode) {
				Logger.debug(PeriodicTaskManager.TAG, "sHandler send the message that after three hour's task");
			}
		}
		this.task.onResult(result);
		super.onPostExecute(result);
	}
}
